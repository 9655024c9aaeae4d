/*
 * DataTypeSyntax variant whose only accessor maps the "dimensions" child list to
 * VariableDimensionSyntax wrappers, returned as an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ImplicitTypeSyntax extends DataTypeSyntax {
    public ImplicitTypeSyntax(SyntaxNode node) {
        super(node);
    }

    public List<VariableDimensionSyntax> dimensions() {
        return node().memberList("dimensions").stream().map(VariableDimensionSyntax::new).toList();
    }
}
