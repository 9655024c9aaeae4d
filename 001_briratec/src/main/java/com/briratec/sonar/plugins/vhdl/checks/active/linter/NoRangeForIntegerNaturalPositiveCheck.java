/*
 * Flags integer, natural or positive used as a simple type name without a range constraint. Uses
 * inside constant declarations, interface constants and function specifications are exempt. When
 * excludeGenerics is true, uses inside generic clauses are exempt too.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitorOnSynthesisFileCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleNameTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;

import java.util.Set;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL029")
public class NoRangeForIntegerNaturalPositiveCheck extends DoubleDispatchVisitorOnSynthesisFileCheck implements FreeHdlDesignerCheck {

  private static final boolean DEFAULT_EXCLUDE_GENERICS = false;

  @RuleProperty(
    key = "excludeGenerics",
    description = "Set to 'true' to not apply this rule on generics, set to 'false' otherwise.", defaultValue = "false")
  public boolean excludeGenerics = DEFAULT_EXCLUDE_GENERICS;


  @Override
  public void visitSubtypeIndication(SubtypeIndicationTree tree) {
    // Only a type given as a simple name is examined; other name forms pass unchecked.
    if (tree.typeName().kind() == VhdlTree.Kind.SIMPLE_NAME) {
      IdentifierTree idTree = ((SimpleNameTree) tree.typeName()).identifier();
      // The comparison ignores case, so "Natural" matches, and the message then names it in
      // lowercase.
      if (Set.of("integer", "natural", "positive").contains(idTree.text().toLowerCase())
        && tree.constraint() == null
        && !tree.hasAncestor(VhdlTree.Kind.CONSTANT_DECLARATION)
        && !tree.hasAncestor(VhdlTree.Kind.INTERFACE_CONSTANT_DECLARATION)
        && !tree.hasAncestor(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)
    && (!excludeGenerics || !tree.hasAncestor(VhdlTree.Kind.GENERIC_CLAUSE))) {
        addPreciseIssue(idTree, "Add \"range\" constraint to this " + idTree.text().toLowerCase() + " declaration.");
      }
    }
    super.visitSubtypeIndication(tree);
  }
}
