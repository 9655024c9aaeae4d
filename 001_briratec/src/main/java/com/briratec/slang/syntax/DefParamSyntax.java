/*
 * Wraps a defparam statement: the keyword token, its list of name-and-setter assignments and the
 * closing semicolon.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class DefParamSyntax extends MemberSyntax {
    public DefParamSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode defparam() { return node().member("defparam"); }
    public List<DefParamAssignmentSyntax> assignments() {
        // A new list of assignment wrappers is built on each call.
        return node().memberList("assignments").stream().map(DefParamAssignmentSyntax::new).toList();
    }
    public SyntaxNode semi() { return node().member("semi"); }
}
