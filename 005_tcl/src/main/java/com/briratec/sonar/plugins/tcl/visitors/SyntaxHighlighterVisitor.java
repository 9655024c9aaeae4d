/*
 * Records highlighting ranges for one file while walking its tree. visitScriptFile opens a
 * highlighting on the current file, visits the tree and saves, so the other visit methods must
 * only run in between. Tokens are matched against the words of TclKeyword, comments come from the
 * trivias attached to tokens, and a string gets a single range.
 */
package com.briratec.sonar.plugins.tcl.visitors;

import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.tcl.lexer.TclKeyword;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.sonar.plugins.tcl.parser.StringTree;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.highlighting.NewHighlighting;
import org.sonar.api.batch.sensor.highlighting.TypeOfText;

/**
 * Highlights keywords, comments and double-quoted strings of one file.
 */
public class SyntaxHighlighterVisitor extends DoubleDispatchVisitor {

  /**
   * Built once from the enum. The match is on exact text, so a token "SET" or "setx" is not
   * highlighted as a keyword.
   */
  private static final Set<String> TCL_KEYWORDS = Arrays.stream(TclKeyword.values())
    .map(TclKeyword::getValue)
    .collect(Collectors.toSet());

  private final SensorContext sensorContext;
  private NewHighlighting highlighting;

  public SyntaxHighlighterVisitor(SensorContext sensorContext) {
    this.sensorContext = sensorContext;
  }

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    FileSystem fileSystem = sensorContext.fileSystem();
    highlighting = sensorContext.newHighlighting()
      .onFile(fileSystem.inputFile(fileSystem.predicates().is(getContext().getFile())));
    super.visitScriptFile(tree);
    highlighting.save();
  }

  /**
   * The whole string is one highlight, so its content is not visited, except for the comments
   * before its opening quote.
   */
  @Override
  public void visitString(StringTree tree) {
    highlightComments(tree.leftQuote());
    // Since super is not called, the tokens inside the string get no keyword highlight of their
    // own that would overlap this range.
    highlight(tree, TypeOfText.STRING);
  }

  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    // Comments are highlighted from every visited token, not only keywords, because trivias attach
    // to whichever token follows them.
    highlightComments(token);
    if (TCL_KEYWORDS.contains(token.text())) {
      highlight(token, TypeOfText.KEYWORD);
    }
  }

  private void highlightComments(SyntaxToken token) {
    for (SyntaxTrivia trivia : token.trivias()) {
      highlight(trivia, TypeOfText.COMMENT);
    }
  }

  private void highlight(Tree tree, TypeOfText type) {
    highlighting.highlight(tree.line(), tree.column(), tree.endLine(), tree.endColumn(), type);
  }
}
