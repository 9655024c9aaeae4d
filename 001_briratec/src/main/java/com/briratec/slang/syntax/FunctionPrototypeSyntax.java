/*
 * Wraps a function prototype: keyword, class specifiers, lifetime token, return type, name and an
 * optional port list; FunctionDeclarationSyntax reads it through prototype().
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class FunctionPrototypeSyntax extends Syntax {
    public FunctionPrototypeSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode keyword() { return node().member("keyword"); }
    public List<ClassSpecifierSyntax> specifiers() {
        return node().memberList("specifiers").stream().map(ClassSpecifierSyntax::new).toList();
    }
    public SyntaxNode lifetime() { return node().member("lifetime"); }
    public DataTypeSyntax returnType() { return new DataTypeSyntax(node().member("returnType")); }
    public NameSyntax name() { return new NameSyntax(node().member("name")); }
    /**
     * Null when the prototype has no port list member, which is distinct from a present list whose
     * ports() is empty.
     */
    public @Nullable FunctionPortListSyntax portList() {
        SyntaxNode child = node().member("portList");
        if (child != null) return new FunctionPortListSyntax(child);
        return null;
    }
}
