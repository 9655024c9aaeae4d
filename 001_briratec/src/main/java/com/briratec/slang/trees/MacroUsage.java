/*
 * Wraps a macro usage node as a Directive and adds no behaviour.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

public class MacroUsage extends Directive {
    public MacroUsage(SyntaxNode node) {
        super(node);
    }
}
