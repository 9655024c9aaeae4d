/*
 * Gives this directive kind its own type; all behaviour is inherited from BranchDirective.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

public class ElsIfDirective extends BranchDirective {
    public ElsIfDirective(SyntaxNode node) {
        super(node);
    }
}
