/*
 * Wraps a property spec node. It has two optional parts, clocking and disable, each null when its
 * member is missing, and a required expr wrapped as PropertyExprSyntax without a check.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class PropertySpecSyntax extends Syntax {
    public PropertySpecSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public @Nullable TimingControlSyntax clocking() {
        var child = node().member("clocking");
        if (child == null)
            return null;
        return new TimingControlSyntax(child);
    }
    
    public @Nullable DisableIffSyntax disable() {
        var child = node().member("disable");
        if (child == null)
            return null;
        return new DisableIffSyntax(child);
    }
    
    public PropertyExprSyntax expr() {
        return new PropertyExprSyntax(node().member("expr"));
    }
}
