/*
 * Reports whitespace between a macro name and the '(' that opens its arguments, working on the
 * directives handed over by setDirectives, which must run before retrieveIssues. Each macro usage
 * is checked on its own directive token and argument-list paren. The tokens of each of its
 * arguments, and the body of each define, are then scanned for a backtick token followed directly
 * by a '(' token. Every case goes through separated, which compares source positions rather than
 * text.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.DefineDirectiveSyntax;
import com.briratec.slang.syntax.MacroActualArgumentSyntax;
import com.briratec.slang.syntax.MacroUsageSyntax;
import com.briratec.slang.trees.Directive;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Directives;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG115")
public class MacroCallSpacingCheck extends SlangCrossFileCheck implements Directives, HdlDesignerCheck {

  static final String MESSAGE = "Remove the space before '('.";

  private List<Directive> directives;

  @Override
  public void setDirectives(List<Directive> directives) {
    this.directives = directives;
  }

  @Override
  public void retrieveIssues() {
    for (Directive d : directives) {
      if (d.kind() == SyntaxKinds.MacroUsage) {
        checkMacroUsage(d.node());
      } else if (d.kind() == SyntaxKinds.DefineDirective) {
        checkCallTokens(new DefineDirectiveSyntax(d.node()).body());
      }
    }
  }

  private void checkMacroUsage(SyntaxNode node) {
    MacroUsageSyntax m = new MacroUsageSyntax(node);
    SyntaxNode directive = m.directive();
    // A usage with no argument list yields a null paren, and separated returns false for it, so no
    // issue is raised.
    SyntaxNode openParen = m.args() == null ? null : m.args().openParen();
    if (separated(directive, openParen)) {
      issues().addPreciseIssue(openParen, MESSAGE);
    }
    if (m.args() != null) {
      for (MacroActualArgumentSyntax arg : m.args().args()) {
        checkCallTokens(arg.tokens());
      }
    }
  }

  private void checkCallTokens(List<SyntaxNode> tokens) {
    if (tokens == null) {
      return;
    }

    // Stopping one short of the end keeps index + 1 in range; a list of zero or one token runs no
    // iteration.
    for (int index = 0; index < tokens.size() - 1; index++) {
      SyntaxNode directive = tokens.get(index);
      SyntaxNode openParen = tokens.get(index + 1);
      if (directive.text() != null && directive.text().startsWith("`") && "(".equals(openParen.text())
          && separated(directive, openParen)) {
        issues().addPreciseIssue(openParen, MESSAGE);
      }
    }
  }

  private static boolean separated(SyntaxNode left, SyntaxNode right) {
    if (left == null
        || right == null
        || left.location() == null
        || right.location() == null
        || left.location().file() == null
        || !left.location().file().equals(right.location().file())) {
      return false;
    }

    LocationRange leftLocation = left.location();
    LocationRange rightLocation = right.location();

    return rightLocation.line() != leftLocation.endLine() ? rightLocation.line() > leftLocation.endLine()
        : rightLocation.column() > leftLocation.endColumn();
  }

}
