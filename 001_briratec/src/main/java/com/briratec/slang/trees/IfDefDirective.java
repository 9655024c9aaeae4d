package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

/**
 * Marker subclass for an ifdef directive; all behaviour comes from BranchDirective.
 */
public class IfDefDirective extends BranchDirective {
    public IfDefDirective(SyntaxNode node) {
        super(node);
    }
}
