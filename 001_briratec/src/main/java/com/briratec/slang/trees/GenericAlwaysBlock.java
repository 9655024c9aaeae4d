/*
 * Gives this block kind its own type; behaviour comes from ProceduralBlock.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

public class GenericAlwaysBlock extends ProceduralBlock {

    public GenericAlwaysBlock(SyntaxNode node) {
        super(node);
    }
}
