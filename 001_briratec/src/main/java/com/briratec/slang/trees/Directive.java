/*
 * Wraps a preprocessor directive node, reading its name and source location from the directive
 * keyword token.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Located;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DirectiveSyntax;

public class Directive extends Tree implements Located {
    public Directive(SyntaxNode node) {
        super(node);
    }

    public String directiveName() {
        // Drops the token's first character, so token text `ifdef yields ifdef.
        return new DirectiveSyntax(node()).directive().text().substring(1);
    }

    @Override
    public LocationRange location() {
        return new DirectiveSyntax(node()).directive().location();
    }
}
