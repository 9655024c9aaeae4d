/*
 * Wraps a type assignment node, giving its name for Identified and its optional assigned type,
 * both read through a TypeAssignmentSyntax view built on each call.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.TypeAssignmentSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class TypeAssignment extends Tree implements Identified {
    public TypeAssignment(SyntaxNode node) {
        super(node);
    }

    public static List<TypeAssignment> search(SyntaxNode node) {
        return node.search(SyntaxKinds.TypeAssignment, (SyntaxNode x) -> new TypeAssignment(x));
    }

    @Override
    public SyntaxNode identifier() {
        return new TypeAssignmentSyntax(node()).name();
    }

    public @Nullable SyntaxNode value() {
        var assignment = new TypeAssignmentSyntax(node()).assignment();
        // With no assignment clause there is no value, so null is returned; otherwise the node of
        // the assigned type is.
        if (assignment == null) {
            return null;
        }
        return assignment.type().node();
    }
}
