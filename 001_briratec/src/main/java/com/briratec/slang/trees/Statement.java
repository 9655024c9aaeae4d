/*
 * Abstract Member base for statements that reads an optional leading label through a
 * StatementSyntax view.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.NamedLabelSyntax;
import com.briratec.slang.syntax.StatementSyntax;

import org.jspecify.annotations.Nullable;

public abstract class Statement extends Member {
    public Statement(SyntaxNode node) {
        super(node);
    }

    public @Nullable SyntaxNode beginLabel() {
        NamedLabelSyntax label = new StatementSyntax(node()).label();
        // An unlabelled statement gives null; otherwise the label's name node is returned.
        if (label == null) {
            return null;
        }
        return label.name();
    }
}
