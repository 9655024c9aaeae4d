/*
 * Wraps a predicate node and exposes its "conditions" member list as ConditionalPatternSyntax
 * wrappers, one per element, in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ConditionalPredicateSyntax extends Syntax {
    public ConditionalPredicateSyntax(SyntaxNode node) {
        super(node);
    }

    public List<ConditionalPatternSyntax> conditions() {
        return node().memberList("conditions").stream().map(ConditionalPatternSyntax::new).toList();
    }
}
