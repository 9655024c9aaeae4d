/*
 * Wraps one SyntaxNode and forwards the kind, parent, ancestor lookup and location queries to it,
 * so subclasses inherit this node navigation.
 */
package com.briratec.slang.helpers;

import com.briratec.doxygen.Doxygen;

public abstract class Tree implements Located {

    private final SyntaxNode node;

    public Tree(SyntaxNode node) {
        this.node = node;
    }

    public SyntaxNode node() {
        return node;
    }

    public SyntaxKind kind() {
        return node.kind();
    }

    public SyntaxNode parent() {
        return node.parent();
    }

    public boolean hasAncestor(SyntaxKind... kinds) {
        return node.hasAncestor(kinds);
    }

    public SyntaxNode ancestor(SyntaxKind... kinds) {
        return node.ancestor(kinds);
    }

    @Override
    public LocationRange location() {
        return node.location();
    }

    /**
     * Gathers, in order, the text of each comment trivia on the node's first token, and returns
     * what Doxygen.commentsAsHtml produces from that list.
     */
    public String doxygenComments() {
        return Doxygen.commentsAsHtml(node.getFirstToken().getComments().stream().map(SyntaxNode.Trivia::text).toList());
    }

}
