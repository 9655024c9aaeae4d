package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.checks.helpers.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.parser.NamespaceEvalTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * This check raises issues when namespace names does not match the following naming convention:
 * [A-Z]|[A-Z]+[A-Za-z0-9]*[A-Za-z0-9]+ (start by an upper case letter and upper and lower case letters are allowed)
 */
@Rule(key = "TCL017")
public class NamespaceNamingConventionCheck extends StandardNamingConventionCheck {

  /**
   * For example, "Utils" matches, while "utils" does not.
   */
  private static final String DEFAULT_FORMAT = "^[A-Z]|[A-Z]+[A-Za-z0-9]*[A-Za-z0-9]+$";

  /**
   * Rule property: Regular expression to match
   */
  @RuleProperty(
    key = "format",
    description = "Regular expression to match. See regular expression documentation at https://docs.oracle.com/en/java/javase/11/docs/api/java.base/java/util/regex/Pattern.html",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  /**
   * The name is checked, then nested namespaces are visited.
   */
  @Override
  public void visitNamespaceEval(NamespaceEvalTree tree) {
    checkForNamingConventionIssue(tree);
    super.visitNamespaceEval(tree);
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
