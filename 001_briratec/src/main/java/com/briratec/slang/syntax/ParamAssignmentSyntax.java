/*
 * Typed view over a syntax node that adds no accessors of its own.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ParamAssignmentSyntax extends Syntax {
    public ParamAssignmentSyntax(SyntaxNode node) {
        super(node);
    }
}
