/*
 * Reports every task declaration found in a file that the base check's isSynthesisFile accepts,
 * placing the issue on the "task" keyword. Tasks in other files are never reported.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.TaskDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.TaskDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/** Tasks should not be declared in synthesis files; simulation files are not checked. */
@Rule(key = "VERILOG055")
public class TaskSynthesisCheck extends SlangCrossFileCheck implements TaskDeclarations, HdlDesignerCheck {

  private List<TaskDeclaration> taskDeclarations;

  @Override
  public void setTaskDeclarations(List<TaskDeclaration> taskDeclarations) {
    this.taskDeclarations = taskDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // The file comes from each declaration's own location, so tasks from synthesis and simulation
    // files can share one list.
    taskDeclarations.stream()
        .filter(d -> isSynthesisFile(d.location().file()))
        .forEach(d -> issues().addPreciseIssue(d.keyword(), "Remove this task declaration from synthesis code."));
  }
}
