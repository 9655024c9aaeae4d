/*
 * Wraps a generate block node and resolves its name from either of two label positions. A block
 * may carry a label before begin and a name after begin. identifier prefers the first, falls back
 * to the second, and is null when neither exists. endLabel and endKeyword read the closing end
 * token and its optional name. Every accessor builds a new GenerateBlockSyntax view.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.GenerateBlockSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.NamedLabelSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class GenerateBlock extends Tree implements BeginEndLabelled {
    public GenerateBlock(SyntaxNode node) {
        super(node);
    }

    public static List<GenerateBlock> search(SyntaxNode node) {
        return node.search(SyntaxKinds.GenerateBlock, GenerateBlock::new);
    }

    public SyntaxNode beginKeyword() {
        return new GenerateBlockSyntax(node()).begin();
    }

    /**
     * Name from a label written before the begin keyword, or null when there is none.
     */
    public @Nullable SyntaxNode labelBeforeBegin() {
        NamedLabelSyntax label = new GenerateBlockSyntax(node()).label();
        if (label == null) {
            return null;
        }
        return label.name();
    }

    /**
     * Name from a ": name" clause after begin, or null when there is none.
     */
    public @Nullable SyntaxNode labelAfterBegin() {
        NamedBlockClauseSyntax beginName = new GenerateBlockSyntax(node()).beginName();
        if (beginName == null) {
            return null;
        }
        return beginName.name();
    }

    @Override
    public @Nullable SyntaxNode endLabel() {
        NamedBlockClauseSyntax endName = new GenerateBlockSyntax(node()).endName();
        if (endName == null) {
            return null;
        }
        return endName.name();
    }

    @Override
    public @Nullable SyntaxNode identifier() {
        // Example: "a : begin : b" gives a, "begin : b" gives b, and a bare "begin" gives null.
        if (labelBeforeBegin() != null) {
            return labelBeforeBegin();
        } else if (labelAfterBegin() != null) {
            return labelAfterBegin();
        } else {
            return null;
        }
    }

    @Override
    public SyntaxNode endKeyword() {
        return new GenerateBlockSyntax(node()).end();
    }
}
