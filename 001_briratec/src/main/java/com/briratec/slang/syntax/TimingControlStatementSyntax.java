/*
 * Wraps a statement node that carries a timing control and an inner statement, each wrapped anew
 * on every call without a null check.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class TimingControlStatementSyntax extends StatementSyntax {
    public TimingControlStatementSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public TimingControlSyntax timingControl() {
        return new TimingControlSyntax(node().member("timingControl"));
    }
    
    public StatementSyntax statement() {
        return new StatementSyntax(node().member("statement"));
    }
}
