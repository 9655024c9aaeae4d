/*
 * Wraps a sequence declaration node and, through a SequenceDeclarationSyntax view built on each
 * call, supplies keyword, name, end keyword and optional end label for BeginEndLabelled checks.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.SequenceDeclarationSyntax;

import java.util.List;

public class SequenceDeclaration extends Tree implements BeginEndLabelled {
    public SequenceDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<SequenceDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.SequenceDeclaration, (SyntaxNode x) -> new SequenceDeclaration(x));
    }

    public SyntaxNode keyword() {
        return new SequenceDeclarationSyntax(node()).keyword();
    }

    @Override
    public SyntaxNode identifier() {
        return new SequenceDeclarationSyntax(node()).name();
    }

    @Override
    public SyntaxNode endKeyword() {
        return new SequenceDeclarationSyntax(node()).end();
    }

    @Override
    public SyntaxNode endLabel() {
        // The end label sits inside an optional named block clause.
        NamedBlockClauseSyntax endBlockName = new SequenceDeclarationSyntax(node()).endBlockName();
        // Without that clause there is no end label, so null is returned rather than a node.
        if (endBlockName == null) {
            return null;
        }
        return endBlockName.name();
    }
}
