package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.ProceduralBlockSyntax;

/**
 * Includes: initial blocks, final blocks, always blocks and their
 * derivation (always_ff, always_comb, always_latch).
 */
public class ProceduralBlock extends Tree {
    public ProceduralBlock(SyntaxNode node) {
        super(node);
    }

    /**
     * Returns the keyword node, the only accessor here that tells the block kinds above apart.
     */
    public SyntaxNode keyword() {
        return new ProceduralBlockSyntax(node()).keyword();
    }
}
