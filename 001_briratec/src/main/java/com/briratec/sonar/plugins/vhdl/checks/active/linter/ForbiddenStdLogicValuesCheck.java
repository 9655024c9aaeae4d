/*
 * Flags character and string literals in synthesis files whose text is made only of std_logic
 * value letters and contains U, X, W, L, H or '-'. visitDesignFile decides whether the traversal
 * runs at all, and visitInternalSyntaxToken then inspects each token it reaches.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;

@Rule(key = "VHDL301")
public class ForbiddenStdLogicValuesCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Non-synthesis files return without calling super, so none of their tokens are visited.
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {

    if (token.getGrammarRuleKey() == VhdlTokenType.CHARACTER_LITERAL || token.getGrammarRuleKey() == VhdlTokenType.STRING_LITERAL) {

      // Delete "
      String tokenWithoutQuotes = new StringBuilder(token.text())
        .deleteCharAt(token.text().length() - 1)
        .deleteCharAt(0).toString();

      // Check if tokens are only library standard values
      Pattern pattern = Pattern.compile("[10ZWLHUXzwlhux-]+", Pattern.DOTALL);
      // matches() requires the whole inner text to be value letters, so "abc" and the empty string
      // "" are skipped. "0X1u" gives two issues, X and U, because the lowercased text is tested
      // once per letter and each letter is reported once however often it appears.
      if (pattern.matcher(tokenWithoutQuotes).matches()) {
        if(tokenWithoutQuotes.toLowerCase().contains("u")) {
          addPreciseIssue(token,  "Remove this forbidden value: U");
        }
        if(tokenWithoutQuotes.toLowerCase().contains("x")) {
          addPreciseIssue(token,  "Remove this forbidden value: X");
        }
        if(tokenWithoutQuotes.toLowerCase().contains("w")) {
          addPreciseIssue(token,  "Remove this forbidden value: W");
        }
        if(tokenWithoutQuotes.toLowerCase().contains("l")) {
          addPreciseIssue(token,  "Remove this forbidden value: L");
        }
        if(tokenWithoutQuotes.toLowerCase().contains("h")) {
          addPreciseIssue(token,  "Remove this forbidden value: H");
        }
        if(tokenWithoutQuotes.toLowerCase().contains("-")) {
          addPreciseIssue(token,  "Remove this forbidden value: -");
        }
      }
    }
    // Always called, whether or not the token was a literal, so the traversal carries on.
    super.visitInternalSyntaxToken(token);
  }
}
