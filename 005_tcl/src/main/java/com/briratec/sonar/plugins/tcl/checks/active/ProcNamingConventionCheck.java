package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.checks.helpers.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.parser.ProcTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * This check raises issues when procedure names does not match the following naming convention:
 * [a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+ (start by a letter and only lower case letters are allowed)
 */
@Rule(key = "TCL016")
public class ProcNamingConventionCheck extends StandardNamingConventionCheck {

  /**
   * For example, "get_value" matches, while "getValue" does not.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  /**
   * Rule property: Regular expression to match
   */
  @RuleProperty(
    key = "format",
    description = "Regular expression to match. See regular expression documentation at https://docs.oracle.com/en/java/javase/11/docs/api/java.base/java/util/regex/Pattern.html",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  /**
   * The name is checked, then nested procs are visited.
   */
  @Override
  public void visitProc(ProcTree tree) {
    checkForNamingConventionIssue(tree);
    super.visitProc(tree);
  }

  /**
   * The inherited helper reads the pattern through this getter, because the field is private.
   */
  @Override
  public String getFormat() {
    return format;
  }

  @Override
  public void setFormat(String format) {
    this.format = format;
  }

}
