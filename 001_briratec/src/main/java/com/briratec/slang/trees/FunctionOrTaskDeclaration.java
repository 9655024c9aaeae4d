/*
 * Shared wrapper for function and task declaration nodes, reading every part through a
 * FunctionDeclarationSyntax view built anew on each call. Header accessors go through the
 * prototype: keyword, lifetime, name and optional port list. endKeyword and endLabel read the
 * closing end token and its optional trailing name. Arguments come from a native lookup. Each
 * Argument records its declarator, its direction, whether that direction was written, its explicit
 * type, and whether it came from the port list.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DeclaratorSyntax;
import com.briratec.slang.syntax.FunctionDeclarationSyntax;
import com.briratec.slang.syntax.FunctionPortListSyntax;
import com.briratec.slang.syntax.FunctionPrototypeSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

public abstract class FunctionOrTaskDeclaration extends Tree implements BeginEndLabelled {
    public FunctionOrTaskDeclaration(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode keyword() {
        return prototype().keyword();
    }

    /**
     * Returns null both when the prototype has no lifetime node and when that node's raw text is
     * null or empty. A present but empty token therefore counts as no lifetime.
     */
    public SyntaxNode lifetime() {
        var lifetime = prototype().lifetime();
        if (lifetime == null) {
            return null;
        }

        String text = lifetime.rawText();
        if (text == null || text.isEmpty()) {
            // Did not provide lifetime
            return null;
        }

        return lifetime;
    }

    @Override
    public SyntaxNode identifier() {
        return prototype().name().node();
    }

    /**
     * Null when the prototype has no port list; otherwise the same node wrapped as a
     * FunctionPortList.
     */
    public @Nullable FunctionPortList portList() {
        FunctionPortListSyntax portList = prototype().portList();
        if (portList == null) {
            return null;
        }

        return new FunctionPortList(portList.node());
    }

    @Override
    public SyntaxNode endKeyword() {
        return declaration().end();
    }

    @Override
    public SyntaxNode endLabel() {
        // Null when no name follows the end keyword.
        NamedBlockClauseSyntax endBlockName = declaration().endBlockName();
        if (endBlockName == null) {
            return null;
        }
        return endBlockName.name();
    }

    /**
     * Builds a new syntax view on every call; prototype() and all accessors go through it.
     */
    private FunctionDeclarationSyntax declaration() {
        return new FunctionDeclarationSyntax(node());
    }

    private FunctionPrototypeSyntax prototype() {
        return declaration().prototype();
    }

    /**
     * Native (JNI) lookup; arguments() turns a null result into an empty ArrayList.
     */
    private static native List<Argument> getArgumentsForNode(SyntaxNode node);

    public List<Argument> arguments() {
        return Objects.requireNonNullElseGet(getArgumentsForNode(node()), ArrayList::new);
    }

    /**
     * Value holder filled only by its constructor; all fields are final.
     */
    public static class Argument {
        private final SyntaxNode declarator;
        private final Direction direction;
        private final boolean dirExplicit;
        private final boolean inPortList;
        private final SyntaxNode explicitType;

        public enum Direction { In, InOut, Out, Ref }

        /**
         * The constructor takes explicitType before inPortList, which differs from the field
         * order, so callers must pass arguments in this order.
         */
        public Argument(SyntaxNode decl, Direction dir, boolean dirExplicit, SyntaxNode explicitType,
                        boolean inPortList) {
            declarator = decl;
            direction = dir;
            this.dirExplicit = dirExplicit;
            this.explicitType = explicitType;
            this.inPortList = inPortList;
        }

        public Direction direction() {
            return direction;
        }

        public SyntaxNode explicitType() {
            return explicitType;
        }

        /** Whether the argument was defined with an explicit direction. */
        public boolean isDirectionSet() {
            return dirExplicit;
        }

        /** Whether the argument came from the port list. */
        public boolean inPortList() {
            return inPortList;
        }

        /**
         * The name token is taken from the stored declarator node.
         */
        public SyntaxNode name() {
            return new DeclaratorSyntax(declarator).name();
        }
    }
}
