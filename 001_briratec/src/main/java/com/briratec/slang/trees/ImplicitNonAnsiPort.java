/*
 * Wraps an implicit non-ANSI port node, found by kind through search, and gives it an identifier
 * so it can serve as an Identified tree.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ImplicitNonAnsiPortSyntax;

import java.util.List;

public class ImplicitNonAnsiPort extends NonAnsiPort implements Identified {
    public ImplicitNonAnsiPort(SyntaxNode node) {
        super(node);
    }

    public static List<ImplicitNonAnsiPort> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ImplicitNonAnsiPort, (SyntaxNode x) -> new ImplicitNonAnsiPort(x));
    }

    @Override
    public SyntaxNode identifier() {
        // The name is reached in steps: the typed port syntax gives its expression, whose node
        // holds the member called name.
        return new ImplicitNonAnsiPortSyntax(node()).expr().node().member("name");
    }
}
