package com.briratec.sonar.plugins.vhdl.model;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.PrimaryTree;

import java.util.Collections;
import java.util.List;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * A token of the parsed text. Its grammar rule key is the lexer rule that produced it (a
 * VhdlKeyword, VhdlPunctuator, VhdlTokenType or VhdlLexer constant). Line is 1-based, column
 * 0-based, and fromIndex is the offset of the first character in the parsed text.
 */
public class VhdlInternalSyntaxToken extends TreeImpl implements VhdlSyntaxToken, PrimaryTree {

  private final String text;
  private final int line;
  private final int column;
  private final int fromIndex;
  private final List<SyntaxTrivia> trivias;
  private final boolean isEOF;
  private boolean synthesized = true;

  public VhdlInternalSyntaxToken(GrammarRuleKey grammarRuleKey, String text, int line, int column,
      int fromIndex, List<SyntaxTrivia> trivias, boolean isEOF) {
    super(grammarRuleKey);
    this.text = text;
    this.line = line;
    this.column = column;
    this.fromIndex = fromIndex;
    this.trivias = trivias;
    this.isEOF = isEOF;
  }

  public VhdlInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    this(token.grammarRuleKey, token.text, token.line, token.column, token.fromIndex, token.trivias,
        token.isEOF);
    this.synthesized = token.synthesized;
  }

  /**
   * Set by the node builder when the lexer rule around the terminal is known.
   */
  public void setGrammarRuleKey(GrammarRuleKey grammarRuleKey) {
    this.grammarRuleKey = grammarRuleKey;
  }

  @Override
  public String text() {
    return text;
  }

  public int fromIndex() {
    return fromIndex;
  }

  public boolean isEOF() {
    return isEOF;
  }

  @Override
  public List<SyntaxTrivia> trivias() {
    return trivias;
  }

  public boolean isSynthesized() {
    return synthesized;
  }

  public void setSynthesized(boolean synthesized) {
    this.synthesized = synthesized;
  }

  @Override
  public int line() {
    return line;
  }

  @Override
  public int column() {
    return column;
  }

  @Override
  public int endLine() {
    return line + TextPositions.lineBreaks(text);
  }

  @Override
  public int endColumn() {
    return TextPositions.endColumn(column, text);
  }

  @Override
  public VhdlSyntaxToken firstToken() {
    return this;
  }

  @Override
  public VhdlSyntaxToken lastToken() {
    return this;
  }

  @Override
  public int numberOfTokens() {
    return 1;
  }

  @Override
  public Kind kind() {
    return Kind.TOKEN;
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.emptyList();
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitInternalSyntaxToken(this);
  }
}
