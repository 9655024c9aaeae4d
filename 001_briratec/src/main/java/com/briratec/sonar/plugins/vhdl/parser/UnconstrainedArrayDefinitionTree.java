/*
 * Array type definition whose index ranges are left open, with one index subtype definition per
 * dimension.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface UnconstrainedArrayDefinitionTree extends ArrayTypeDefinitionTree {

    List<IndexSubtypeDefinitionTree> listIndexSubtypeDefinition();

}
