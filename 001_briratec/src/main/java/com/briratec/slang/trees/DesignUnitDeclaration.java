/*
 * Base wrapper for a design-unit declaration node that exposes its body items and its parameters.
 * The body comes from the "items" member list, or from "members" when that list is empty.
 * Parameters come from a native lookup over the node. Each result is a Parameter pairing one
 * declarator-level node with the declaration that encloses it. The enclosing node's kind decides
 * whether the entry is a value parameter or a type parameter, and so which accessors return data.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DeclaratorSyntax;
import com.briratec.slang.syntax.EqualsTypeClauseSyntax;
import com.briratec.slang.syntax.EqualsValueClauseSyntax;
import com.briratec.slang.syntax.ImplicitTypeSyntax;
import com.briratec.slang.syntax.ParameterDeclarationSyntax;
import com.briratec.slang.syntax.TypeAssignmentSyntax;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

public abstract class DesignUnitDeclaration extends Tree implements BeginEndLabelled {
    public DesignUnitDeclaration(SyntaxNode node) {
        super(node);
    }

    /// Returns the "items" member list, falling back to "members" when it is empty.
    public List<SyntaxNode> items() {
        // An empty "items" list counts as absent, so a node with no items but some "members"
        // entries returns those members instead.
        List<SyntaxNode> items = node().memberList("items");

        if (!items.isEmpty()) {
            return items;
        } else {
            return node().memberList("members");
        }
    }

    /**
     * Declared native, so its body is supplied through JNI rather than Java code.
     */
    private static native List<Parameter> getParametersForNode(SyntaxNode node);

    public List<Parameter> getParameters() {
        // A null from the native lookup becomes a fresh empty ArrayList, so callers can iterate
        // without a null check.
        return Objects.requireNonNullElseGet(getParametersForNode(node()), ArrayList::new);
    }

    public static class Parameter {
        /**
         * For a value parameter this is read as a declarator, and for a type parameter as a type
         * assignment; outerNode's kind picks which reading value() uses.
         */
        private final SyntaxNode declNode;
        private final SyntaxNode outerNode;
        private final @Nullable ParameterDeclaration parameterDeclaration;
        private final @Nullable TypeParameterDeclaration typeParameterDeclaration;

        public Parameter(SyntaxNode declNode, SyntaxNode outerNode) {
            this.declNode = declNode;
            this.outerNode = outerNode;

            // At most one of the two wrappers is non-null, and both stay null when outerNode is
            // neither declaration kind.
            parameterDeclaration = (outerNode.kind() == SyntaxKinds.ParameterDeclaration)
                    ? new ParameterDeclaration(outerNode) : null;

            typeParameterDeclaration = (outerNode.kind() == SyntaxKinds.TypeParameterDeclaration)
                    ? new TypeParameterDeclaration(outerNode) : null;
        }

        public SyntaxNode identifier() {
            return new DeclaratorSyntax(declNode).name();
        }

        /**
         * Returns the initializer after '=': the expression from the declarator for a value
         * parameter, or the type from the type assignment for a type parameter. Returns null when
         * there is no '=' clause. Any other outer kind throws IllegalStateException.
         */
        public @Nullable SyntaxNode value() {
            if (outerNode.kind() == SyntaxKinds.ParameterDeclaration) {
                EqualsValueClauseSyntax initializer = new DeclaratorSyntax(declNode).initializer();
                if (initializer == null) {
                    return null;
                } else {
                    return initializer.expr().node();
                }
            } else if (outerNode.kind() == SyntaxKinds.TypeParameterDeclaration) {
                EqualsTypeClauseSyntax assignment = new TypeAssignmentSyntax(declNode).assignment();
                if (assignment == null) {
                    return null;
                } else {
                    return assignment.type().node();
                }
            } else {
                throw new IllegalStateException("Unsupported parameter kind: " + outerNode.kind());
            }
        }

        public @Nullable ParameterDeclaration parameterDeclaration() {
            return parameterDeclaration;
        }

        public @Nullable TypeParameterDeclaration typeParameterDeclaration() {
            return typeParameterDeclaration;
        }

        /**
         * True only for a value parameter whose type node exists, is an ImplicitType and has no
         * dimensions. A type parameter, a missing type node, or an implicit type carrying any
         * dimensions gives false.
         */
        public boolean isImplicitlyTyped() {
            if (outerNode.kind() != SyntaxKinds.ParameterDeclaration) {
                return false;
            }

            var type = new ParameterDeclarationSyntax(outerNode).type().node();
            if (type == null) {
                return false;
            }

            return type.kind() == SyntaxKinds.ImplicitType &&
                   new ImplicitTypeSyntax(type).dimensions().isEmpty();
        }

        public boolean isTypeParameter() {
            return outerNode.kind() == SyntaxKinds.TypeParameterDeclaration;
        }
    }
}
