/*
 * Setter contract for handing GenerateBlock trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.GenerateBlock;

import java.util.List;

public interface GenerateBlocks extends SlangData {

    void setGenerateBlocks(List<GenerateBlock> generateBlocks);

}
