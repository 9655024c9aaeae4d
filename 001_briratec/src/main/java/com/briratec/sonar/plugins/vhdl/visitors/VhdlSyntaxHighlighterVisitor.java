/*
 * Applies SonarQube syntax highlighting to one VHDL design file. visitDesignFile opens a
 * NewHighlighting bound to the context's current input file, the inherited traversal then reaches
 * visitInternalSyntaxToken for tokens, which records ranges by the token's synthesized flag and
 * keyword membership, and save() runs after the whole tree is walked.
 */
package com.briratec.sonar.plugins.vhdl.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.highlighting.NewHighlighting;
import org.sonar.api.batch.sensor.highlighting.TypeOfText;

public class VhdlSyntaxHighlighterVisitor extends DoubleDispatchVisitor {

  private static final Set<String> VHDL_KEYWORDS = Arrays.stream(VhdlKeyword.values())
    .map(VhdlKeyword::getValue)
    .collect(Collectors.toSet());

  private final SensorContext sensorContext;
  private final FileSystem fileSystem;
  /**
   * Replaced per design file and valid only while visitDesignFile runs; highlight() relies on it
   * being set.
   */
  private NewHighlighting highlighting;

  public VhdlSyntaxHighlighterVisitor(SensorContext sensorContext) {
    this.sensorContext = sensorContext;
    this.fileSystem = sensorContext.fileSystem();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    highlighting = sensorContext.newHighlighting()
      .onFile(fileSystem.inputFile(fileSystem.predicates().is(context().file())));
    // Saved only after the super call, so every token range is recorded before highlighting is
    // committed.
    super.visitDesignFile(tree);
    highlighting.save();
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    // A token flagged non-synthesized is shown as a comment together with all its trivia; a
    // synthesized keyword gets KEYWORD_LIGHT; any other synthesized token gets no style of its
    // own, and only its trivia are styled as STRING.
    if (!token.isSynthesized()) {
      highlight(token, TypeOfText.COMMENT);
      for (SyntaxTrivia trivia : token.trivias()) {
        highlight(trivia, TypeOfText.COMMENT);
      }
    } else if (VHDL_KEYWORDS.contains(token.text().toLowerCase())) {
      highlight(token, TypeOfText.KEYWORD_LIGHT);
      for (SyntaxTrivia trivia : token.trivias()) {
        highlight(trivia, TypeOfText.STRING);
      }
    } else {
      for (SyntaxTrivia trivia : token.trivias()) {
        highlight(trivia, TypeOfText.STRING);
      }
    }

    // Keeps the traversal going below this token.
    super.visitInternalSyntaxToken(token);
  }

  /**
   * Trivia go through here too, since they are passed as VhdlSyntaxToken.
   */
  protected void highlight(VhdlSyntaxToken token, TypeOfText type) {
    this.highlighting.highlight(
        token.line(),
        token.column(),
        token.endLine(),
        token.endColumn(),
        type);
  }

}
