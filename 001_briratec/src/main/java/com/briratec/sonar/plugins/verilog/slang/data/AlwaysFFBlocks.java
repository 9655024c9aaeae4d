/*
 * Lets an implementer receive AlwaysFFBlock trees through one list-taking setter.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.AlwaysFFBlock;

import java.util.List;

public interface AlwaysFFBlocks extends SlangData {

    void setAlwaysFFBlocks(List<AlwaysFFBlock> alwaysFFBlocks);

}
