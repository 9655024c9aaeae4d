/*
 * Reports typedef names that do not match a configurable regular expression, with one pattern for
 * enum types and another for all other types. The framework hands the declarations to
 * setTypedefDeclarations, and retrieveIssues then tests each name and files a precise issue on its
 * identifier.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.TypedefDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.TypedefDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Checks that user-defined type names match the configured regular expressions.
 */
@Rule(key = "VERILOG018")
public class UserDefinedTypeNamingConventionCheck extends SlangCrossFileCheck implements TypedefDeclarations, HdlDesignerCheck {

  /**
   * Both defaults need a lowercase start, then lowercase letters, digits or underscores, and end
   * in _e for enums or _t otherwise; 'fsm_state_e' passes the enum default, while 'FsmState_e'
   * fails on its first letter.
   */
  public static final String DEFAULT_FORMAT_ENUM = "^[a-z]+[a-z0-9_]*_e$";
  public static final String DEFAULT_FORMAT_OTHER_TYPE = "^[a-z]+[a-z0-9_]*_t$";

  @RuleProperty(
    key = "enum",
    description = "Regular expression for enum types to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT_ENUM)
  public String enumFormat = DEFAULT_FORMAT_ENUM;

  @RuleProperty(
    key = "others",
    description = "Regular expression for other types to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT_OTHER_TYPE)
  public String otherTypesFormat = DEFAULT_FORMAT_OTHER_TYPE;

  private List<TypedefDeclaration> typedefDeclarations;

  @Override
  public void setTypedefDeclarations(List<TypedefDeclaration> typedefDeclarations) {
    this.typedefDeclarations = typedefDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // Each pattern is compiled once per run, not once per typedef, and an invalid regex in either
    // property throws PatternSyntaxException here.
    var enumPattern = Pattern.compile(enumFormat, Pattern.DOTALL);
    var otherPattern = Pattern.compile(otherTypesFormat, Pattern.DOTALL);

    for (var t : typedefDeclarations) {
      var format = t.isEnumType() ? enumFormat : otherTypesFormat;
      var pattern = t.isEnumType() ? enumPattern : otherPattern;
      // matches() must cover the whole identifier, so a pattern without ^ and $ still cannot match
      // only part of a name.
      if (!pattern.matcher(t.identifier().text()).matches()) {
        issues().addPreciseIssue(t.identifier(), String.format("Rename user-defined type '%s' to match the following regular expression: %s", t.identifier().text(), format));
      }
    }
  }

}
