/*
 * Lets an implementer receive AlwaysLatchBlock trees, handed over as one list.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.AlwaysLatchBlock;

import java.util.List;

public interface AlwaysLatchBlocks extends SlangData {

    void setAlwaysLatchBlocks(List<AlwaysLatchBlock> alwaysLatchBlocks);

}
