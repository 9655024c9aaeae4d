/*
 * Typed wrapper for a config rule node, adding no accessors to Syntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ConfigRuleSyntax extends Syntax {
    public ConfigRuleSyntax(SyntaxNode node) {
        super(node);
    }
}
