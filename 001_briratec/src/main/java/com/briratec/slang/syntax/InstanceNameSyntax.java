/*
 * Wrapper that HierarchicalInstanceSyntax.decl builds, handing out the raw "name" child as it is.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class InstanceNameSyntax extends Syntax {
    public InstanceNameSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode name() {
        return node().member("name");
    }
}
