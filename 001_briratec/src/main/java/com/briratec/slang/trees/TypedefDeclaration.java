/*
 * Wraps a typedef declaration node, reading its keyword, type and name through a view built on
 * each call, and tests whether the declared type is an enum by its text.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.TypedefDeclarationSyntax;

import java.util.List;

public class TypedefDeclaration extends Tree implements Identified {
    public TypedefDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<TypedefDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.TypedefDeclaration, (SyntaxNode x) -> new TypedefDeclaration(x));
    }

    public SyntaxNode keyword() {
        return new TypedefDeclarationSyntax(node()).typedefKeyword();
    }

    public SyntaxNode dataType() {
        return new TypedefDeclarationSyntax(node()).type().node();
    }

    @Override
    public SyntaxNode identifier() {
        return new TypedefDeclarationSyntax(node()).name();
    }

    /**
     * Leading whitespace is trimmed first, and (?s) lets the trailing part span line breaks, so a
     * multi-line enum body still matches; for example "enum {A, B}" matches because the brace is
     * not a word character.
     */
    public boolean isEnumType() {
        // The type text must begin with the enum keyword itself, so an identifier such as
        // my_enum_t does not match.
        return dataType().text().trim().matches("(?s)enum(?![\\w$]).*");
    }
}
