/*
 * Exposes a parenthesized argument list node. The two parenthesis tokens come back raw, and each
 * element of the "parameters" member list comes back as an ArgumentSyntax wrapper.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ArgumentListSyntax extends Syntax {
    public ArgumentListSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    /**
     * Each call wraps the members anew, so repeated calls return distinct wrapper objects.
     */
    public List<ArgumentSyntax> parameters() {
        return node().memberList("parameters").stream().map(ArgumentSyntax::new).toList();
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
