/*
 * Gives typed access to a data declaration: its modifiers as raw nodes, a data type, a list of
 * declarators and the closing semicolon.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class DataDeclarationSyntax extends MemberSyntax {
    public DataDeclarationSyntax(SyntaxNode node) { super(node); }

    public List<SyntaxNode> modifiers() { return node().memberList("modifiers"); }
    public DataTypeSyntax type() { return new DataTypeSyntax(node().member("type")); }
    public List<DeclaratorSyntax> declarators() {
        // Builds a new unmodifiable list of declarator wrappers on every call.
        return node().memberList("declarators").stream().map(DeclaratorSyntax::new).toList();
    }
    public SyntaxNode semi() { return node().member("semi"); }
}
