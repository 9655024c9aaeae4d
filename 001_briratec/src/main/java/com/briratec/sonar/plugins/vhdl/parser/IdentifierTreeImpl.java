/*
 * Syntax-tree node wrapping a single identifier token; its text and its only child both come from
 * that token.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class IdentifierTreeImpl extends TreeImpl implements IdentifierTree {

    private final VhdlSyntaxToken identifierToken;

    public IdentifierTreeImpl(VhdlSyntaxToken identifierToken) {
        super(Kind.IDENTIFIER);
        this.identifierToken = identifierToken;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitIdentifier(this);
    }

    @Override
    public Kind kind() {
        return Kind.IDENTIFIER;
    }

    @Override
    public VhdlSyntaxToken identifier() {
        return identifierToken;
    }

    @Override
    public String text() {
        // Delegates to the token, so the text is whatever the token holds; no case folding or
        // trimming happens here.
        return identifierToken.text();
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Returns a one-element iterable holding only the token.
        return Iterables.concat(
                Collections.singletonList(identifierToken)
        );
    }
}
