/*
 * Wraps an existing token as the transport delay mechanism and rejects any token that is not the
 * TRANSPORT keyword. Transport carries no expression, so expression returns null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public class TransportKeywordTreeImpl extends VhdlInternalSyntaxToken implements DelayMechanismTree {

    public TransportKeywordTreeImpl(VhdlInternalSyntaxToken internalSyntaxToken) {
        super(internalSyntaxToken);
        // This check runs after the super call has copied the token, so a wrong token raises an
        // IllegalArgumentException that has no message.
        if (internalSyntaxToken.getGrammarRuleKey() != VhdlKeyword.TRANSPORT) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public VhdlTree expression() {
        return null;
    }
}
