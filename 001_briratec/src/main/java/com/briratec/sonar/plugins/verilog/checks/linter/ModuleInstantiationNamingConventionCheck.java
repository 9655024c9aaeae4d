/*
 * Reports each named instance in the supplied hierarchy instantiations whose name does not fully
 * match the configurable format regular expression.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.slang.trees.HierarchyInstantiation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.HierarchyInstantiations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * {@code linter} mode rule for naming convention of module instantiations.
 */
@Rule(key = "VERILOG100")
public class ModuleInstantiationNamingConventionCheck extends SlangCrossFileCheck implements HierarchyInstantiations, HdlDesignerCheck {

  private List<HierarchyInstantiation> hierarchyInstantiations;

  private static final String DEFAULT_FORMAT = "^i_[a-z0-9_]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setHierarchyInstantiations(List<HierarchyInstantiation> hierarchyInstantiations) {
    this.hierarchyInstantiations = hierarchyInstantiations;
  }

  @Override
  public void retrieveIssues() {
    // Compiled on each call from the current format, with DOTALL. Because matches requires the
    // whole name to fit, with the default i_fifo0 passes, while u_fifo and i_Fifo fail.
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
    for (HierarchyInstantiation h : hierarchyInstantiations) {
      for (HierarchicalInstance i : h.instances()) {
        // Instances without an identifier are skipped, and the message quotes both the name and
        // the pattern.
        if (i.identifier() != null && !pattern.matcher(i.identifier().text()).matches()) {
          issues().addPreciseIssue(
              i.identifier(),
              String.format("Rename module instantiation '%s' to match the following regular expression: %s", i.identifier().text(), format));
        }
      }
    }
  }
}
