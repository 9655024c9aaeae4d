/*
 * Reports architectures that share a file with the entity they belong to. The entity and
 * architecture visitors only record nodes into per-file sets, which visitDesignFile recreates
 * before traversal. After super returns, each architecture is matched by name against the
 * collected entities. On a match, an issue is placed on the architecture with the entity
 * identifier as a secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL203")
public class EntityArchitectureSeparateFilesCheck extends VhdlDoubleDispatchVisitorCheck {

  private Set<EntityDeclarationTree> entities;
  private Set<ArchitectureBodyTree> architectures;

  @Override
  public void visitDesignFile(DesignFileTree tree){
    // New sets for each file keep entities seen in one file from matching architectures in
    // another.
    entities = new HashSet<>();
    architectures = new HashSet<>();

    super.visitDesignFile(tree);

    for(ArchitectureBodyTree architecture:architectures){
      String relatedEntityName = architecture.entityName().text();
      // Names are compared with equals, so case must match exactly. If several entities share a
      // name, findFirst returns whichever one the hash set streams first, which has no defined
      // order.
      Optional<EntityDeclarationTree> relatedEntity =
              entities.stream()
                      .filter(e -> e.identifier().text().equals(relatedEntityName))
                      .findFirst();
      relatedEntity.ifPresent(e -> addPreciseIssue(
              architecture.identifier(),
              "Move this architecture to a dedicated file.",
              List.of(new HdlIssueLocation(e.identifier(), "Related entity"))));
    }
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    entities.add(tree);
    super.visitEntityDeclaration(tree);
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    architectures.add(tree);
    super.visitArchitectureBody(tree);
  }
}
