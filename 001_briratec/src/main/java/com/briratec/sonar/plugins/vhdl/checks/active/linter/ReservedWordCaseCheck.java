/*
 * Reports each token whose lowercased text is a VHDL keyword but whose spelling differs from the
 * configured case. It also rejects a case setting other than the two accepted words.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.utils.LintyException;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL037")
public class ReservedWordCaseCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String LOWERCASE = "lowercase";
  private static final String UPPERCASE = "uppercase";
  /**
   * Built once from every keyword value; lookups use the lowercased token text, so only lowercase
   * entries can match.
   */
  private static final Set<String> RESERVED_WORDS = Arrays.stream(VhdlKeyword.values())
    .map(VhdlKeyword::getValue)
    .collect(Collectors.toSet());

  @RuleProperty(key = "case", description = "Case. Either '" + LOWERCASE + "' or '" + UPPERCASE + "'.", defaultValue = "" + LOWERCASE)
  public String reservedWordCase = LOWERCASE;

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    String text = token.text();
    // Keywords are recognized in any case, so "Begin", "BEGIN" and "begin" all reach the next
    // step.
    if (RESERVED_WORDS.contains(text.toLowerCase(Locale.ROOT))) {
      // With the lowercase setting, "Begin" expects "begin", differs and is reported; any setting
      // other than uppercase expects lowercase.
      String expected = UPPERCASE.equals(reservedWordCase) ? text.toUpperCase(Locale.ROOT) : text.toLowerCase(Locale.ROOT);
      if (!text.equals(expected)) {
        addPreciseIssue(token, "Update this reserved word to only use " + reservedWordCase + " characters.");
      }
    }
    super.visitInternalSyntaxToken(token);
  }

  @Override
  public void validateCheckParameters() {
    // The comparison is case-sensitive, so "Uppercase" is rejected.
    if (!Arrays.asList(LOWERCASE, UPPERCASE).contains(reservedWordCase)) {
      throw new LintyException(
        paramsErrorMessage(
          this.getClass(),
          "'case' parameter is not valid.\n" +
            "Actual: '" + reservedWordCase + "'\n" +
            "Expected: 'lowercase' or 'uppercase'"));
    }
  }
}
