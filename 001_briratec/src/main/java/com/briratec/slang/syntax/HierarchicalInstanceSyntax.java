/*
 * Typed view of one instance inside an instantiation, giving an optional name wrapper and its port
 * connections.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class HierarchicalInstanceSyntax extends Syntax {
    public HierarchicalInstanceSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Null when the instance has no name.
     */
    public @Nullable InstanceNameSyntax decl() {
        SyntaxNode child = node().member("decl");
        if (child == null) {
            return null;
        }
        return new InstanceNameSyntax(child);
    }

    /**
     * Maps the "connections" child list to fresh PortConnectionSyntax wrappers on every call, and
     * Stream.toList makes the result unmodifiable.
     */
    public List<PortConnectionSyntax> connections() {
        return node().memberList("connections").stream().map(PortConnectionSyntax::new).toList();
    }
}
