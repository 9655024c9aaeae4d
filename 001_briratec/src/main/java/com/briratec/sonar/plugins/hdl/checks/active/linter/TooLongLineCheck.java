/*
 * Reads each file line by line in the charset set beforehand and reports every line whose
 * character count is greater than the max rule parameter, at its 1-based line number.
 */
package com.briratec.sonar.plugins.hdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Reports one line issue per line longer than max characters.
 */
@Rule(key = "HDL003")
public class TooLongLineCheck extends FileCheck implements FreeHdlDesignerCheck, HdlCheck, CharsetAwareVisitor {

  private static final int DEFAULT_MAX = 120;

  /**
   * SonarQube sets this field from the rule's max parameter when it instantiates the check; 120
   * applies when the parameter is left unset.
   */
  @RuleProperty(key = "max", description = "Maximum authorized line length", defaultValue = "" + DEFAULT_MAX)
  public int max = DEFAULT_MAX;

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void retrieveIssuesOnFile(File file) {
    List<String> lines = linesOf(file, charset);
    for (int i = 0; i < lines.size(); i++) {
      int length = lines.get(i).length();
      // Strictly greater: with max 120, a 120-character line passes and a 121-character line gives
      // "Split this 121 characters long line (which is greater than 120 authorized)."
      if (length > max) {
        issues().addLineIssue(file, i + 1,
          "Split this " + length + " characters long line (which is greater than " + max + " authorized).");
      }
    }
  }
}
