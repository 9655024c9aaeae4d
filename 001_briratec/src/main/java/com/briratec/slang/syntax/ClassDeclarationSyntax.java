/*
 * Reads a class declaration node by member name. Tokens such as virtualOrInterface, the class
 * keyword, the name, the semicolon and endClass come back raw. The optional parts are the final
 * specifier, the parameter port list, the extends and implements clauses and the trailing block
 * name. Each of these returns null when its member is absent and otherwise returns a fresh typed
 * wrapper. Class items are wrapped as the base MemberSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class ClassDeclarationSyntax extends MemberSyntax {
    public ClassDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode virtualOrInterface() {
        return node().member("virtualOrInterface");
    }

    public SyntaxNode classKeyword() {
        return node().member("classKeyword");
    }

    /**
     * Null when there is no "finalSpecifier" member; otherwise the member is wrapped as a
     * ClassSpecifierSyntax.
     */
    @Nullable
    public ClassSpecifierSyntax finalSpecifier() {
        SyntaxNode child = node().member("finalSpecifier");
        if (child == null) {
            return null;
        }
        return new ClassSpecifierSyntax(child);
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    @Nullable
    public ParameterPortListSyntax parameters() {
        SyntaxNode child = node().member("parameters");
        if (child == null) {
            return null;
        }
        return new ParameterPortListSyntax(child);
    }

    @Nullable
    public ExtendsClauseSyntax extendsClause() {
        SyntaxNode child = node().member("extendsClause");
        if (child == null) {
            return null;
        }
        return new ExtendsClauseSyntax(child);
    }

    @Nullable
    public ImplementsClauseSyntax implementsClause() {
        SyntaxNode child = node().member("implementsClause");
        if (child == null) {
            return null;
        }
        return new ImplementsClauseSyntax(child);
    }

    public SyntaxNode semi() {
        return node().member("semi");
    }

    /**
     * Every call rebuilds the wrappers, so two calls return distinct objects even for the same
     * item nodes.
     */
    public List<MemberSyntax> items() {
        return node().memberList("items").stream().map(MemberSyntax::new).toList();
    }

    public SyntaxNode endClass() {
        return node().member("endClass");
    }

    @Nullable
    public NamedBlockClauseSyntax endBlockName() {
        SyntaxNode child = node().member("endBlockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }
}
