/*
 * Reports architectures whose entity is not declared in the same design file. visitDesignFile
 * gathers the entity identifiers of the file into a set before traversal. Each architecture's
 * entity name is then looked up in that set with exact, case-sensitive string equality.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL184")
public class EntityArchitectureSameFileCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private Set<String> entityNames;

  @Override
  public void visitDesignFile(DesignFileTree tree){
    entityNames = tree.entities().stream().map(e -> e.identifier().text()).collect(Collectors.toSet());
    super.visitDesignFile(tree);
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    // super is not called here, so nothing inside an architecture body is visited by this check.
    if (!entityNames.contains(tree.entityName().text())) {
      addPreciseIssue(tree.identifier(), "Define this architecture in the same file as its entity.");
    }
  }
}
