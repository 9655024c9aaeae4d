/*
 * Flags a whole file when its line endings do not match the configured style. The rule framework
 * sets endLineCharacter to CR, LF or CRLF, and validateCheckParameters rejects any other value.
 * retrieveIssuesOnFile reads the content with the charset passed to setCharset and tests it
 * against the selected style. It raises at most one file-level issue.
 */
package com.briratec.sonar.plugins.hdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.utils.LintyException;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL002")
public class EndLineCharactersCheck extends FileCheck implements HdlDesignerCheck, HdlCheck, CharsetAwareVisitor {

  private static final String DEFAULT_FORMAT = "LF";

  /**
   * Defaults to LF. The value is used as-is in the issue message, so any text outside the three
   * accepted values is caught only by validateCheckParameters.
   */
  @RuleProperty(key = "endLineCharacter", description = "Allowed values: 'CR', 'CRLF', 'LF'", defaultValue = DEFAULT_FORMAT)
  public String endLineCharacter = DEFAULT_FORMAT;

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void retrieveIssuesOnFile(File file) {
    if (fileContainsIllegalEndLineCharacters(file)) {
      issues().addFileIssue(file, "Set all end-line characters to '" + endLineCharacter + "' on this file.");
    }
  }

  @Override
  public void validateCheckParameters() {
    // The comparison is case-sensitive, so a value such as 'lf' is rejected.
    if (!Arrays.asList("CRLF", "CR", "LF").contains(endLineCharacter)) {
      throw new LintyException("endLineCharacter parameter is not valid.\n" +
        "Actual: '" + endLineCharacter + "'\n" +
        "Expected: 'CR' or 'CRLF' or 'LF'");
    }
  }

  private boolean fileContainsIllegalEndLineCharacters(File file) {
    String fileContent = contentOf(file, charset);

    // Each style forbids the other markers: CR forbids any LF, and LF forbids any CR. CRLF forbids
    // a CR with no LF after it and an LF with no CR before it. For example, "a\r\nb\n" fails CRLF
    // because of its final LF.
    return ("CR".equals(endLineCharacter) &&
      Pattern.compile("(?s)\n").matcher(fileContent).find())
      || ("LF".equals(endLineCharacter) &&
      Pattern.compile("(?s)\r").matcher(fileContent).find())
      || ("CRLF".equals(endLineCharacter) &&
      Pattern.compile(
        // Using negative lookbehind and lookahead to check for CR not followed by LF OR LF not preceded by CR
        "(?s)("
          + "\r(?!\n)|"
          + "(?<!\r)\n"
          + ")"
      ).matcher(fileContent).find());
  }
}
