/*
 * Setter contract for handing Coverpoint trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.Coverpoint;

import java.util.List;

public interface Coverpoints extends SlangData {

    void setCoverpoints(List<Coverpoint> coverpoints);

}
