package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.ConstantTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ConstantTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL014")
public class UniqueConstantNameCheck extends UniqueTreeCheck implements ConstantTreeFileAwareVisitor {

  @Override
  public void setConstants(Set<ConstantTreeFile> trees) {
    for (ConstantTreeFile treeFile : trees) {
      // A deferred constant and its full declaration in the package body are one constant, so only
      // declarations with a value count. A declaration can list several constants.
      if (treeFile.tree().expression() != null) {
        for (IdentifierTree identifier : treeFile.tree().identifiers()) {
          addIdentifierTreeFileToMap(identifier, treeFile.file());
        }
      }
    }
  }
}
