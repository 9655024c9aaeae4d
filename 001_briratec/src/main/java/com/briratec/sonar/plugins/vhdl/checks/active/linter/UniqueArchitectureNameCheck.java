package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ArchitectureTreeFileAwareVisitor;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Registers the identifier and file of every architecture handed over by the analysis in the
 * parent's map, through addIdentifierTreeFileToMap.
 */
@Rule(key = "VHDL011")
public class UniqueArchitectureNameCheck extends UniqueTreeCheck implements ArchitectureTreeFileAwareVisitor {

  @Override
  public void setArchitectures(Set<ArchitectureTreeFile> trees) {
    for (ArchitectureTreeFile treeFile : trees) {
      // One call is made per architecture in the set, in whatever order the set iterates.
      addIdentifierTreeFileToMap(treeFile.tree().identifier(), treeFile.file());
    }
  }
}
