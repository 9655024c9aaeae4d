/*
 * Typed member view of an instantiation that gives its raw "type" child and its instances, each
 * wrapped anew as a HierarchicalInstanceSyntax in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class HierarchyInstantiationSyntax extends MemberSyntax {
    public HierarchyInstantiationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode type() {
        return node().member("type");
    }

    public List<HierarchicalInstanceSyntax> instances() {
        return node().memberList("instances").stream().map(HierarchicalInstanceSyntax::new).toList();
    }
}
