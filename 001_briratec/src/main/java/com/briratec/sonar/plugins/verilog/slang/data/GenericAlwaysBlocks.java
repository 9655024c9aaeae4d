/*
 * Hands GenericAlwaysBlock trees to an implementer through a setter named setAlwaysBlocks.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.GenericAlwaysBlock;

import java.util.List;

public interface GenericAlwaysBlocks extends SlangData {

    void setAlwaysBlocks(List<GenericAlwaysBlock> alwaysBlocks);

}
