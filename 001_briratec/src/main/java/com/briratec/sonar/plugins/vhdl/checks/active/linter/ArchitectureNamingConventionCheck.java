/*
 * Raises an issue on each architecture identifier that does not fully match a configurable regular
 * expression, with the expression chosen per file as the simulation or synthesis format. A
 * {ENTITY_NAME} placeholder in it is replaced by the architecture's entity name before compiling.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL005")
public class ArchitectureNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String DEFAULT_SYNTHESIS_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
  private static final String DEFAULT_SIMULATION_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private String format;

  @RuleProperty(
      key = "synthesisFormat",
      description = "Regular expression to match for architecture in synthesis file.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com\n"
                    + "Add the following pattern into your regular expression to match the related entity name: {ENTITY_NAME}",
      type = "REGULAR_EXPRESSION",
      defaultValue = DEFAULT_SYNTHESIS_FORMAT)
  public String synthesisFormat = DEFAULT_SYNTHESIS_FORMAT;

  @RuleProperty(
      key = "simulationFormat",
      description = "Regular expression to match for architecture in simulation file.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com\n"
                    + "Add the following pattern into your regular expression to match the related entity name: {ENTITY_NAME}",
      type = "REGULAR_EXPRESSION",
      defaultValue = DEFAULT_SIMULATION_FORMAT)
  public String simulationFormat = DEFAULT_SIMULATION_FORMAT;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Chosen once per design file; visitArchitectureBody reads this field, so it must be set
    // before the traversal reaches any architecture.
    format = context().isSimulationFile() ? simulationFormat : synthesisFormat;
    super.visitDesignFile(tree);
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    // For example, the format "^{ENTITY_NAME}_rtl$" with entity fifo becomes "^fifo_rtl$", so only
    // fifo_rtl passes.
    String processedRegularExpression = format.replace("{ENTITY_NAME}", tree.entityName().text());
    // Compiled for each architecture because the expression depends on its entity name; DOTALL
    // lets '.' also match line terminators.
    Pattern pattern = Pattern.compile(processedRegularExpression, Pattern.DOTALL);
    // matches() requires the whole identifier to match, case-sensitively, so RTL fails the default
    // lowercase classes.
    if (!pattern.matcher(tree.identifier().text()).matches()) {
      addPreciseIssue(tree.identifier(), String.format("Rename this architecture to match the following regular expression: %s",
          processedRegularExpression));
    }
    super.visitArchitectureBody(tree);
  }

}
