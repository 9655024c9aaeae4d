/*
 * Reports every simple enable whose declared signal name does not fully match a configurable
 * regular expression, and quotes that name and the expression in the message. setEnables must
 * supply the enables before retrieveIssues runs.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.SimpleEnable;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;

import java.text.MessageFormat;
import java.util.Set;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL1042")
public class EnableNamingConventionCheck extends VhdlCrossFileBugFinderCheck implements BugFinderEnablesAwareVisitor {

  /**
   * Because matches() tests the whole name, this accepts "enable" or lowercase letters, digits and
   * underscores ending in "_enable". Example: "rx_enable" passes, while "rxEn" fails.
   */
  private static final String DEFAULT_FORMAT = "^([a-z\\d_]+_enable)|enable$";

  private Set<SimpleEnable> enables;

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + DEFAULT_FORMAT)
  public String format = DEFAULT_FORMAT;

  @Override
  public void setEnables(EnablesInterface enables) {
    this.enables = ((Enables) enables).allSimpleEnables();
  }

  @Override
  public final void retrieveIssues() {

    // Compiled on each call from the current format property. An invalid expression throws
    // PatternSyntaxException, and DOTALL lets '.' match line breaks.
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);

    for (SimpleEnable enable : enables) {
      // The name tested is the declaration's farRightName, and the same value is quoted in the
      // message.
      if (!pattern.matcher(enable.signalDeclaration().farRightName()).matches()) {

        issues().addPreciseIssueWithFlows(
            enable.file(),
            enable.tree(),
            MessageFormat.format(
                "Rename this \"{0}\" enable signal to match the following regular expression: {1}",
                enable.signalDeclaration().farRightName(), format),
            enable.usageAsFlows());
      }
    }
  }

}
