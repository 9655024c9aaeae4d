package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import org.sonar.check.Rule;

/**
 * Report comments written at the end of a line of code, such as "set a 1 ;# comment"
 */
@Rule(key = "TCL010")
public class TrailingCommentsCheck extends DoubleDispatchVisitorCheck {

  /**
   * Line of the last token of code met, line endings excluded.
   */
  private int lastCodeLine;

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    lastCodeLine = -1;
    super.visitScriptFile(tree);
  }

  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    // The comments of a token come before it, so they trail the code of the previous token.
    for (SyntaxTrivia trivia : token.trivias()) {
      if (trivia.line() == lastCodeLine) {
        addPreciseIssue(trivia, "Move this trailing comment on the previous empty line.");
      }
    }
    if (!token.text().isBlank()) {
      lastCodeLine = token.line();
    }
    super.visitSyntaxToken(token);
  }

}
