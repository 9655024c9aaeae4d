/*
 * Wraps a function port node and exposes its data type, direction token and declarator. Each
 * accessor reads through a FunctionPortSyntax view built per call. An absent data type and an
 * empty direction token both come back as null.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DataTypeSyntax;
import com.briratec.slang.syntax.FunctionPortSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class FunctionPort extends Tree {
    public FunctionPort(SyntaxNode node) {
        super(node);
    }

    public static List<FunctionPort> search(SyntaxNode node) {
        return node.search(SyntaxKinds.FunctionPort, FunctionPort::new);
    }

    /**
     * Null when the port has no data type node.
     */
    public @Nullable SyntaxNode dataType() {
        DataTypeSyntax dataType = new FunctionPortSyntax(node()).dataType();
        if (dataType == null) {
            return null;
        }

        return dataType.node();
    }

    /**
     * An omitted direction still has a token, but with empty text, and it is reported as null;
     * otherwise the direction token itself is returned.
     */
    public @Nullable SyntaxNode direction() {
        var direction = new FunctionPortSyntax(node()).direction();
        if (direction.text().isEmpty()) {
            return null;
        }

        return direction;
    }

    public Declarator declarator() {
        return new Declarator(new FunctionPortSyntax(node()).declarator().node());
    }
}
