/*
 * Typed wrapper for a timing control node, exposing only node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class TimingControlSyntax extends Syntax {
    public TimingControlSyntax(SyntaxNode node) {
        super(node);
    }
}
