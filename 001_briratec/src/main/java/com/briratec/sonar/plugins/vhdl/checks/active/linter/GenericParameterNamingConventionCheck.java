/*
 * Reports generic constant names that do not fully match a configurable regular expression. Each
 * generic clause compiles the current format, then checks every identifier of its constant-like
 * generics. The format is exposed through getFormat and setFormat.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL007")
public class GenericParameterNamingConventionCheck extends StandardNamingConventionCheck implements HdlDesignerCheck {

  /**
   * matches() requires the whole name to fit one alternative. Either it is a single lower-case
   * letter, or it is lower-case letters followed by letters, digits or underscores and ending in a
   * letter or digit. So "w" and "data_width" pass, while "Width" and "width_" fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  /**
   * User-settable in the rule parameters; the value is read when each generic clause is visited.
   */
  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void visitGenericClause(GenericClauseTree tree) {
    // Compiling on every visit picks up a format changed through setFormat. A malformed expression
    // throws PatternSyntaxException here. DOTALL lets "." also match line terminators.
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
    for (InterfaceDeclarationTree generic : tree.generics().interfaces()) {
      // Without a class keyword a generic constant is read as a signal-like interface element.
      // Generic types, subprograms and packages are left to the other naming rules.
      if (generic.isOneOf(VhdlTree.Kind.INTERFACE_CONSTANT_DECLARATION, VhdlTree.Kind.INTERFACE_SIGNAL_DECLARATION)) {
        for (IdentifierTree identifier : generic.identifiers()) {
          // The text is compared as written, so upper-case letters in a name fail the default
          // pattern even though VHDL itself ignores case.
          if (!pattern.matcher(identifier.text()).matches()) {
            // The message embeds the active format so the user sees the exact expression in force.
            addPreciseIssue(identifier, "Rename this generic to match the following regular expression: " + format);
          }
        }
      }
    }
    // Continues traversal into the clause's children.
    super.visitGenericClause(tree);
  }

  @Override
  public String getFormat() {
    // Returns the format currently in force.
    return format;
  }

  @Override
  public void setFormat(String format) {
    // Replaces the format; it takes effect at the next generic clause visited.
    this.format = format;
  }
}
