/*
 * Abstract Tree base for member nodes; Statement builds on it.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

public abstract class Member extends Tree {
    public Member(SyntaxNode node) {
        super(node);
    }
}
