/*
 * Checks entity names against a regular expression chosen by whether the context marks the file as
 * simulation or synthesis. visitDesignFile picks the expression and compiles it once per file into
 * shared fields. visitEntityDeclaration then requires each whole identifier to match it, so
 * visitDesignFile must run first for every file.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL010")
public class EntityNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String DEFAULT_SYNTHESIS_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
  private static final String DEFAULT_SIMULATION_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
  private String format;
  private Pattern pattern;

  @RuleProperty(
          key = "synthesisFormat",
          description = "Regular expression to match for entity in synthesis file." +
                  "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
          type = "REGULAR_EXPRESSION",
          defaultValue = DEFAULT_SYNTHESIS_FORMAT)
  public String synthesisFormat = DEFAULT_SYNTHESIS_FORMAT;

  @RuleProperty(
          key = "simulationFormat",
          description = "Regular expression to match for entity in simulation file." +
                  "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
          type = "REGULAR_EXPRESSION",
          defaultValue = DEFAULT_SIMULATION_FORMAT)
  public String simulationFormat = DEFAULT_SIMULATION_FORMAT;

  @Override
  public void visitDesignFile(DesignFileTree tree){
    // Any file not marked as simulation uses synthesisFormat. The raw string is kept next to the
    // compiled pattern so the issue message can quote it.
    format = context().isSimulationFile() ? simulationFormat:synthesisFormat;
    // Compiling once per file avoids recompiling for every entity. DOTALL lets a dot in the
    // expression also match line terminators.
    pattern = Pattern.compile(format, Pattern.DOTALL);
    super.visitDesignFile(tree);
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    // matches() requires the entire identifier to fit the expression; a matching substring is not
    // enough.
    if (!pattern.matcher(tree.identifier().text()).matches()) {
      addPreciseIssue(tree.identifier(), String.format("Rename this entity to match the following regular expression: %s", format));
    }
    super.visitEntityDeclaration(tree);
  }

}
