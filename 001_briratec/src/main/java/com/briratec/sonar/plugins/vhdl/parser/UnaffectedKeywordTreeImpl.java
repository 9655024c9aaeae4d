/*
 * Wraps a token as the unaffected waveform, accepting only the UNAFFECTED keyword and throwing
 * IllegalArgumentException for anything else. Since unaffected drives no values, elements returns
 * an empty list instead of null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class UnaffectedKeywordTreeImpl extends VhdlInternalSyntaxToken implements WaveformTree {

    public UnaffectedKeywordTreeImpl(VhdlInternalSyntaxToken internalSyntaxToken) {
        super(internalSyntaxToken);
        if (internalSyntaxToken.getGrammarRuleKey() != VhdlKeyword.UNAFFECTED) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public List<WaveformElementTree> elements() {
        return Collections.emptyList();
    }
}
