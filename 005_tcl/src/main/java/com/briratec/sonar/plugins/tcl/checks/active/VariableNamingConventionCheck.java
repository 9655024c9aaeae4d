package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.checks.helpers.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.parser.SetTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * This check raises issues when the names of variables given a value by set do not match the
 * following naming convention:
 * [a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+ (start by a letter and only lower case letters are allowed)
 */
@Rule(key = "TCL019")
public class VariableNamingConventionCheck extends StandardNamingConventionCheck {

  /**
   * For example, "my_var" matches, while "MyVar" does not.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression to match. See regular expression documentation at https://docs.oracle.com/en/java/javase/11/docs/api/java.base/java/util/regex/Pattern.html",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void visitSet(SetTree tree) {
    checkForNamingConventionIssue(tree);
    super.visitSet(tree);
  }

  @Override
  public String getFormat() {
    return format;
  }

  @Override
  public void setFormat(String format) {
    this.format = format;
  }

}
