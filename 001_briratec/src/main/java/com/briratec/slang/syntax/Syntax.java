/*
 * Abstract root that holds one SyntaxNode, fixed at construction, which subclass accessors read
 * through node().
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public abstract class Syntax {
    private final SyntaxNode node;
    
    protected Syntax(SyntaxNode node) {
        this.node = node;
    }
    
    public SyntaxNode node() {
        return this.node;
    }
}
