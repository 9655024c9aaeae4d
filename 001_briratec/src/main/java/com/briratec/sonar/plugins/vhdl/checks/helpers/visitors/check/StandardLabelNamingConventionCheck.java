/*
 * Checks VHDL begin/end labels against a regular expression that differs for simulation and
 * synthesis files. Before descending, visitDesignFile compiles the pattern for the current file
 * and keeps its source format. Subclasses call checkForIssues from their visits to flag each label
 * whose text fails a full match, and the issue message quotes that format. Subclasses store both
 * formats through the abstract accessors.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.BeginEndLabelTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.regex.Pattern;

public abstract class StandardLabelNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck {

  /**
   * Both defaults are the same; under a full match, 'a' passes through the first branch and 'abc1'
   * through the second, while 'a_' and '1a' fail.
   */
  public static final String SYNTHESIS_FILE_DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
  public static final String SIMULATION_FILE_DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
  public static final String SYNTHESIS_FILE_FORMAT_PARAMETER_DESCRIPTION = "Regular expression to match for synthesis files.\n" +
                                                                           "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com";
  public static final String SIMULATION_FILE_FORMAT_PARAMETER_DESCRIPTION = "Regular expression to match for simulation files.\n" +
                                                                            "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com";

  private Pattern pattern;
  private String format;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    pattern = context().isSimulationFile() ? computeSimulationPattern() : computeSynthesisPattern();
    format = context().isSimulationFile() ? getSimulationFormat() : getSynthesisFormat();
    super.visitDesignFile(tree);
  }

  public void checkForIssues(BeginEndLabelTree tree) {
    // Relies on visitDesignFile having set pattern for the current file; nodes without a label are
    // skipped.
    if (tree.label() != null && !pattern.matcher(tree.label().identifier().text()).matches()) {
      addPreciseIssue(tree.label().identifier(), "Rename this label to match the following regular expression: " + format);
    }
  }

  public abstract String getSynthesisFormat();

  public abstract void setSynthesisFormat(String synthesisFormat);

  public abstract String getSimulationFormat();

  public abstract void setSimulationFormat(String simulationFormat);

  private Pattern computeSynthesisPattern() {
    return computePattern(getSynthesisFormat());
  }

  private Pattern computeSimulationPattern() {
    return computePattern(getSimulationFormat());
  }

  private Pattern computePattern(String format) {
    // DOTALL lets '.' in a user-supplied format match line breaks too.
    return Pattern.compile(format, Pattern.DOTALL);
  }
}
