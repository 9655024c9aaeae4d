/*
 * Declares a setter that hands a SlangData implementer its TaskDeclaration trees.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.TaskDeclaration;

import java.util.List;

public interface TaskDeclarations extends SlangData {
  public void setTaskDeclarations(List<TaskDeclaration> taskDeclarations);
}
