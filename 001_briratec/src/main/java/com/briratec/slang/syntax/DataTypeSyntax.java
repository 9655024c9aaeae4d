/*
 * Tags a node as a data type, adding nothing to the expression wrapper it extends.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DataTypeSyntax extends ExpressionSyntax {
    public DataTypeSyntax(SyntaxNode node) { super(node); }
}
