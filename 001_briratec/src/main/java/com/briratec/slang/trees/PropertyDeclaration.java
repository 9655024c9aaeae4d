/*
 * Wraps a property declaration node and, through a PropertyDeclarationSyntax view built on each
 * call, supplies keyword, name, end keyword and optional end label for BeginEndLabelled checks.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.PropertyDeclarationSyntax;

import java.util.List;

public class PropertyDeclaration extends Tree implements BeginEndLabelled {
    public PropertyDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<PropertyDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.PropertyDeclaration, (SyntaxNode x) -> new PropertyDeclaration(x));
    }

    public SyntaxNode keyword() {
        return new PropertyDeclarationSyntax(node()).keyword();
    }

    @Override
    public SyntaxNode identifier() {
        return new PropertyDeclarationSyntax(node()).name();
    }

    @Override
    public SyntaxNode endKeyword() {
        return new PropertyDeclarationSyntax(node()).end();
    }

    @Override
    public SyntaxNode endLabel() {
        // The end label sits inside an optional named block clause.
        NamedBlockClauseSyntax endBlockName = new PropertyDeclarationSyntax(node()).endBlockName();
        // Without that clause there is no end label, so null is returned rather than a node.
        if (endBlockName == null) {
            return null;
        }
        return endBlockName.name();
    }
}
