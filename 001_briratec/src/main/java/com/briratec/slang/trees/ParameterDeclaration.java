/*
 * Wraps a parameter declaration node and reads its keyword, data type and declarators through a
 * ParameterDeclarationSyntax view built on each call, turning keywords and types that carry no
 * text into null.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.ParameterDeclarationSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class ParameterDeclaration extends Tree {
    public ParameterDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<ParameterDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ParameterDeclaration, (SyntaxNode x) -> new ParameterDeclaration(x));
    }

    public @Nullable SyntaxNode keyword() {
        var keyword = new ParameterDeclarationSyntax(node()).keyword();
        var raw = keyword.rawText();
        // A keyword token with null or empty raw text counts as absent, so callers get null rather
        // than an empty token.
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        return keyword;
    }

    public boolean isLocal() {
        // Compares the keyword text exactly, so any other text, including none, gives false.
        return "localparam".equals(new ParameterDeclarationSyntax(node()).keyword().text());
    }

    public @Nullable SyntaxNode dataType() {
        var type = new ParameterDeclarationSyntax(node())
                .type()
                .node();
        // A missing type node and a type node with no tokens are both reported as null; hasType
        // relies on this.
        if (type == null) {
            return null;
        }
        var tokens = type.getAllTokens();
        if (tokens == null || tokens.isEmpty()) {
            return null;
        }
        return type;
    }

    public List<Declarator> declarators() {
        return new ParameterDeclarationSyntax(node()).declarators().stream()
                .map(x -> new Declarator(x.node())).toList();
    }

    public boolean hasType() {
        // True only when dataType finds a type node with at least one token.
        return dataType() != null;
    }

    /**
     * Convenience method to get all names declared in this declaration.
     */
    public List<SyntaxNode> names() {
        return declarators().stream().map(Declarator::identifier).toList();
    }
}
