/*
 * Wraps a standard case item node as a CaseItem and reads its item expressions once, at
 * construction, keeping them as raw nodes.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ExpressionSyntax;
import com.briratec.slang.syntax.StandardCaseItemSyntax;

import java.util.List;

public class StandardCaseItem extends CaseItem {
    private final List<SyntaxNode> expressions;

    public StandardCaseItem(SyntaxNode node) {
        super(node);
        // Reading the expressions here caches them, so expressions() does no work per call; the
        // list from toList cannot be modified.
        expressions = new StandardCaseItemSyntax(node).expressions()
                .stream()
                .map(ExpressionSyntax::node)
                .toList();
    }

    public static List<StandardCaseItem> search(SyntaxNode node) {
        return node.search(SyntaxKinds.StandardCaseItem, (SyntaxNode x) -> new StandardCaseItem(x));
    }

    public List<SyntaxNode> expressions() {
        return expressions;
    }
}
