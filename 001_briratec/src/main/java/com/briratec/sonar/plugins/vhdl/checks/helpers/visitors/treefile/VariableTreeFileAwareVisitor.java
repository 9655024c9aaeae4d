package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.treefile.VariableTreeFile;

import java.util.Set;

public interface VariableTreeFileAwareVisitor extends TreeFileAwareVisitor {

  /**
   * Receives VariableTreeFile entries, the kind TreeFileVisitor records for each variable
   * declaration.
   */
  void setVariables(Set<VariableTreeFile> variables);

}
