package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.tcl.model.InternalSyntaxSpacing;
import com.briratec.sonar.plugins.tcl.model.InternalSyntaxToken;
import com.briratec.sonar.plugins.tcl.model.InternalSyntaxTrivia;
import com.sonar.sslr.api.Rule;
import com.sonar.sslr.api.Token;
import com.sonar.sslr.api.TokenType;
import com.sonar.sslr.api.Trivia;
import com.sonar.sslr.api.typed.Input;
import com.sonar.sslr.api.typed.NodeBuilder;

import java.util.List;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Builds the leaves for the lexical rules of TclLexer. The comments met since the previous token
 * become the trivias of the next one.
 */
public class TclNodeBuilder implements NodeBuilder {

  /**
   * A token rule (keyword, punctuator, literal) yields its token; the trailing spacing is dropped.
   * A rule without a token, such as a comment line, yields a spacing node.
   */
  @Override
  public Object createNonTerminal(GrammarRuleKey ruleKey, Rule rule, List<Object> children, int startIndex, int endIndex) {
    for (Object child : children) {
      if (child instanceof InternalSyntaxToken) {
        return child;
      }
    }
    return new InternalSyntaxSpacing();
  }

  @Override
  public Object createTerminal(Input input, int startIndex, int endIndex, List<Trivia> trivias, TokenType type) {
    int[] lineAndColumn = input.lineAndColumnAt(startIndex);
    List<SyntaxTrivia> comments = trivias.stream()
      .map(Trivia::getToken)
      .map(TclNodeBuilder::comment)
      .toList();
    // SSLR columns are 1-based; trees use 0-based columns.
    return new InternalSyntaxToken(lineAndColumn[0], lineAndColumn[1] - 1, input.substring(startIndex, endIndex), comments);
  }

  private static SyntaxTrivia comment(Token token) {
    return new InternalSyntaxTrivia(token.getOriginalValue(), token.getLine(), token.getColumn());
  }
}
