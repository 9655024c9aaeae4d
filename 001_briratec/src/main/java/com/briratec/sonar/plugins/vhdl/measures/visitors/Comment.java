package com.briratec.sonar.plugins.vhdl.measures.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

import java.util.Collection;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

/**
 * One comment of a file, with the token it is attached to (the token that follows it).
 */
public class Comment {

  private static final Pattern SIGNIFICANT_CHARACTER = Pattern.compile("[\\p{L}\\p{N}]");

  private final SyntaxTrivia trivia;
  private final VhdlSyntaxToken token;
  private final boolean header;
  private final boolean trailing;

  Comment(SyntaxTrivia trivia, VhdlSyntaxToken token, boolean header, boolean trailing) {
    this.trivia = trivia;
    this.token = token;
    this.header = header;
    this.trailing = trailing;
  }

  public SyntaxTrivia trivia() {
    return trivia;
  }

  public VhdlSyntaxToken token() {
    return token;
  }

  /**
   * True for the comments that come before the first code token of the scanned tree.
   */
  public boolean isHeader() {
    return header;
  }

  /**
   * True when the comment starts on the line where the previous code token ends.
   */
  public boolean isTrailing() {
    return trailing;
  }

  /**
   * True when the comment holds no letter or digit, e.g. "--" or "-----------".
   */
  public boolean isBlank() {
    return !SIGNIFICANT_CHARACTER.matcher(trivia.actualText()).find();
  }

  public Collection<Integer> getLineNumbers() {
    return IntStream.rangeClosed(trivia.line(), trivia.endLine()).boxed().toList();
  }
}
