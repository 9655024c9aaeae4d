/*
 * Reports use clauses that come after any other item in the declarative part of a package,
 * architecture, entity or configuration. Each visit override passes that part's items to
 * checkForIssues and then continues the traversal through the superclass.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

import java.util.List;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL165")
public class MisplacedUseClauseCheck extends VhdlDoubleDispatchVisitorCheck
    implements HdlDesignerCheck {
  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    checkForIssues(tree.declarativeItems());
    super.visitPackageDeclaration(tree);
  }

  @Override
  public void visitArchitectureDeclarativePart(ArchitectureDeclarativePartTree tree) {
    checkForIssues(tree.blockDeclarativeItems());
    super.visitArchitectureDeclarativePart(tree);
  }

  @Override
  public void visitEntityDeclarativePart(EntityDeclarativePartTree tree) {
    checkForIssues(tree.items());
    super.visitEntityDeclarativePart(tree);
  }

  @Override
  public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
    // Each configuration declarative item is mapped to its use clause, else its attribute
    // specification, else its group declaration, so that the same ordering test can run over them.
    checkForIssues(
        tree.declarativePart().stream()
            .map(
                t -> {
                  if (t.useClause() != null) {
                    return t.useClause();
                  }
                  if (t.attributeSpecification() != null) {
                    return t.attributeSpecification();
                  }
                  if (t.groupDeclaration() != null) {
                    return t.groupDeclaration();
                  }
                  return null;
                })
            .collect(Collectors.toList()));
    super.visitConfigurationDeclaration(tree);
  }

  /**
   * Example: use, signal, use reports the second use clause; use, use, constant reports nothing.
   */
  private void checkForIssues(List<? extends VhdlTree> declarativeItems) {
    boolean nonUseClauseFound = false;
    for (VhdlTree declarationItem : declarativeItems) {
      if (declarationItem.is(VhdlTree.Kind.USE_CLAUSE)) {
        if (nonUseClauseFound) {
          addPreciseIssue(
              declarationItem, "Move the \"use\" clause to the top of the declarative part.");
        }
      } else {
        // Once set, the flag stays set for the rest of the list, so every later use clause is
        // reported.
        nonUseClauseFound = true;
      }
    }
  }
}
