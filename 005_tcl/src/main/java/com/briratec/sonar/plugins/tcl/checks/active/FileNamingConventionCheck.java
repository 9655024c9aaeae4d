package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * This check raises issues when the file name does not comply with the following naming convention:
 * [a-z][a-z\d_]*\.tcl (no capital letter and starts with a letter)
 */
@Rule(key = "TCL015")
public class FileNamingConventionCheck extends DoubleDispatchVisitorCheck {

  /**
   * The default accepts "my_file.tcl" but rejects "MyFile.tcl" and "1file.tcl".
   */
  public static final String DEFAULT_FORMAT = "^[a-z][a-z\\d_]*\\.tcl$";

  // --------------------------
  // Rule properties
  // --------------------------

  /**
   * Rule property: Regular expression to match
   */
  @RuleProperty(
    key = "format",
    description = "Regular expression to match: Regular expression to match." +
      "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT)
  public String format = DEFAULT_FORMAT;

  /**
   * Meant to check file naming
   * @param tree file tree
   */
  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    // The pattern is compiled on every file, and no parameter validation is done. An invalid
    // format therefore throws PatternSyntaxException during the visit.
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    // Only the file name is matched, never its directory.
    var matcher = pattern.matcher(getContext().getFile().getName());
    if (!matcher.matches()) {
      addFileIssue("Rename this file to match the following regular expression: " + format);
    }
    super.visitScriptFile(tree);
  }

}
