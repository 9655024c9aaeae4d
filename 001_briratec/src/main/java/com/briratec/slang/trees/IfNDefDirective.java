package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

/**
 * Marker subclass for an ifndef directive; all behaviour comes from BranchDirective.
 */
public class IfNDefDirective extends BranchDirective {
    public IfNDefDirective(SyntaxNode node) {
        super(node);
    }
}
