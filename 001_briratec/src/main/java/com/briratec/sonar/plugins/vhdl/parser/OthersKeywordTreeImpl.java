package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * The others keyword used as a choice.
 */
public class OthersKeywordTreeImpl extends VhdlInternalSyntaxToken implements ChoiceTree {

  public OthersKeywordTreeImpl(VhdlInternalSyntaxToken internalSyntaxToken) {
    super(internalSyntaxToken);
    // Only the OTHERS keyword is accepted; any other token throws.
    if (internalSyntaxToken.getGrammarRuleKey() != VhdlKeyword.OTHERS) {
      throw new IllegalArgumentException();
    }
  }
}
