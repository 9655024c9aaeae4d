/*
 * Setter contract for handing CoverCross trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.CoverCross;

import java.util.List;

public interface CoverCrosses extends SlangData {

    void setCoverCrosses(List<CoverCross> coverCrosses);

}
