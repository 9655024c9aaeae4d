/*
 * Gives this directive kind its own type; all behaviour is inherited from BranchDirective.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

public class ElseDirective extends BranchDirective {
    public ElseDirective(SyntaxNode node) {
        super(node);
    }
}
