/*
 * Contract for a name suffix that is either all or an identifier.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SuffixTree extends VhdlTree {
    boolean isAllSuffix();

    IdentifierTree identifier();
}
