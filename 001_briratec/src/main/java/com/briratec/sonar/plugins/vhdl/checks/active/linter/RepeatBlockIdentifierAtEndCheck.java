/*
 * Reports six kinds of named blocks whose end leaves out the repeated name. The issue sits on the
 * end keyword, and the message quotes the begin identifier. Each visitor hands the same three
 * parts to one shared check and then continues the walk, so blocks nested in others, such as a
 * component declaration in an architecture, are checked on their own visit. Only an absent end
 * name is reported; an end name that differs is not examined here.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

/**
 * Reports entities, architectures, packages, package bodies, components and configurations whose
 * "end" does not repeat their name, e.g. "end entity;" instead of "end entity counter;".
 */
@Rule(key = "VHDL052")
public class RepeatBlockIdentifierAtEndCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    // Every visitor passes the block name, its end keyword and its optional end name, in this
    // order.
    check(tree.identifier(), tree.endKeyword(), tree.endIdentifier());
    super.visitEntityDeclaration(tree);
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    check(tree.identifier(), tree.endKeyword(), tree.endIdentifier());
    super.visitArchitectureBody(tree);
  }

  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    check(tree.identifier(), tree.endKeyword(), tree.endIdentifier());
    super.visitPackageDeclaration(tree);
  }

  @Override
  public void visitPackageBody(PackageBodyTree tree) {
    check(tree.identifier(), tree.endKeyword(), tree.endIdentifier());
    super.visitPackageBody(tree);
  }

  @Override
  public void visitComponentDeclaration(ComponentDeclarationTree tree) {
    check(tree.identifier(), tree.endKeyword(), tree.endIdentifier());
    super.visitComponentDeclaration(tree);
  }

  @Override
  public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
    check(tree.identifier(), tree.endKeyword(), tree.endIdentifier());
    super.visitConfigurationDeclaration(tree);
  }

  /**
   * For "end entity;" closing entity counter, the issue on "end" reads: Repeat the identifier
   * "counter" at the end of this block.
   */
  private void check(IdentifierTree identifier, VhdlTree endKeyword, @Nullable IdentifierTree endIdentifier) {
    if (endIdentifier == null) {
      addPreciseIssue(endKeyword, "Repeat the identifier \"" + identifier.text() + "\" at the end of this block.");
    }
  }
}
