/*
 * Lets an implementer receive the AlwaysCombBlock trees through one list setter.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.AlwaysCombBlock;

import java.util.List;

public interface AlwaysCombBlocks extends SlangData {

    void setAlwaysCombBlocks(List<AlwaysCombBlock> alwaysCombBlocks);

}
