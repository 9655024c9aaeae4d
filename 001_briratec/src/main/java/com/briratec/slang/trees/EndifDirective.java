/*
 * Gives this directive kind its own type; all behaviour is inherited from BranchDirective.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

public class EndifDirective extends BranchDirective {
    public EndifDirective(SyntaxNode node) {
        super(node);
    }
}
