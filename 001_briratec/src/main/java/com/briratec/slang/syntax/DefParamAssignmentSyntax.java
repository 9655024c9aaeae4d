/*
 * Pairs a name with the equals-value clause that sets it, forming one entry of a defparam
 * statement's assignment list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DefParamAssignmentSyntax extends Syntax {
    public DefParamAssignmentSyntax(SyntaxNode node) { super(node); }

    public NameSyntax name() { return new NameSyntax(node().member("name")); }
    public EqualsValueClauseSyntax setter() { return new EqualsValueClauseSyntax(node().member("setter")); }
}
