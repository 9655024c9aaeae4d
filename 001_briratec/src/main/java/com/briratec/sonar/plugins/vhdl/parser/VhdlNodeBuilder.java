package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.model.InternalSyntaxSpacing;
import com.briratec.sonar.plugins.vhdl.model.InternalSyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.GenericTokenType;
import com.sonar.sslr.api.Rule;
import com.sonar.sslr.api.Token;
import com.sonar.sslr.api.TokenType;
import com.sonar.sslr.api.Trivia;
import com.sonar.sslr.api.typed.Input;
import com.sonar.sslr.api.typed.NodeBuilder;

import java.util.List;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Turns the matches of the lexical rules into tokens. The comments met since the previous token
 * become the trivia of the next one.
 */
public class VhdlNodeBuilder implements NodeBuilder {

  /**
   * Called for the lexical rules (those without a factory method). The token keeps the key of the
   * innermost rule around it; a rule that matched no token (spacing, look-ahead) gives a zero-width
   * spacing node.
   */
  @Override
  public Object createNonTerminal(GrammarRuleKey ruleKey, Rule rule, List<Object> children, int startIndex, int endIndex) {
    for (Object child : children) {
      if (child instanceof VhdlInternalSyntaxToken token) {
        if (token.getGrammarRuleKey() == null) {
          token.setGrammarRuleKey(ruleKey);
        }
        return token;
      }
    }
    return new InternalSyntaxSpacing(startIndex, endIndex);
  }

  @Override
  public Object createTerminal(Input input, int startIndex, int endIndex, List<Trivia> trivias, TokenType type) {
    int[] lineAndColumn = input.lineAndColumnAt(startIndex);
    List<SyntaxTrivia> syntaxTrivias = trivias.stream()
        .map(Trivia::getToken)
        .map(VhdlNodeBuilder::trivia)
        .toList();
    return new VhdlInternalSyntaxToken(null, input.substring(startIndex, endIndex), lineAndColumn[0],
        lineAndColumn[1] - 1, startIndex, syntaxTrivias, type == GenericTokenType.EOF);
  }

  private static SyntaxTrivia trivia(Token token) {
    return new InternalSyntaxTrivia(token.getValue(), token.getLine(), token.getColumn());
  }
}
