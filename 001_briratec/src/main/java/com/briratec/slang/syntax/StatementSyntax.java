/*
 * Base wrapper for statement nodes, extended by TimingControlStatementSyntax. label is optional
 * and gives null when its member is missing, and attributes wraps each attribute entry in list
 * order.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class StatementSyntax extends Syntax {
    public StatementSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public @Nullable NamedLabelSyntax label() {
        var child = node().member("label");
        if (child == null)
            return null;
        return new NamedLabelSyntax(child);
    }
    
    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }
}
