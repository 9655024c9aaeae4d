/*
 * Lets an implementer receive the collected AlwaysBlock trees as a single list.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.AlwaysBlock;

import java.util.List;

public interface AlwaysBlocks extends SlangData {

    void setAlwaysBlocks(List<AlwaysBlock> alwaysBlocks);

}
