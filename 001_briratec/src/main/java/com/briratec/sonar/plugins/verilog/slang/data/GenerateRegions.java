/*
 * Setter contract for handing GenerateRegion trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.GenerateRegion;

import java.util.List;

public interface GenerateRegions extends SlangData {

    void setGenerateRegions(List<GenerateRegion> generateRegions);

}
