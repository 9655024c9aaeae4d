/*
 * Declares the single setter through which a visitor is handed the set of generic always blocks to
 * work with.
 */
package com.briratec.sonar.plugins.verilog.checks.helpers.visitors;

import com.briratec.slang.trees.GenericAlwaysBlock;

import java.util.Set;

public interface GenericAlwaysBlocksAwareVisitor {

    void setGenericAlwaysBlocks(Set<GenericAlwaysBlock> genericAlwaysBlocks);

}
