/*
 * Abstract Tree base for non-ANSI port nodes; ImplicitNonAnsiPort extends it.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

public abstract class NonAnsiPort extends Tree {
    public NonAnsiPort(SyntaxNode node) {
        super(node);
    }
}
