package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports numeric literals other than 0 and 1 written in the statements of synthesis files.
 * Declarations, ranges, indexes and physical literals (e.g. "10 ns") are left alone.
 */
@Rule(key = "VHDL041")
public class HardCodedNumericValueCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final Set<String> ALLOWED_VALUES = Set.of("0", "1");
  private static final Set<Kind> STATEMENT_PARTS = Set.of(Kind.ARCHITECTURE_STATEMENT_PART, Kind.PROCESS_STATEMENT_PART);
  private static final Set<Kind> EXCLUDED_CONTEXTS = Set.of(
    Kind.CONSTANT_DECLARATION, Kind.GENERIC_MAP_ASPECT, Kind.PHYSICAL_LITERAL, Kind.RANGE_WITH_DIRECTION,
    Kind.INDEXED_NAME, Kind.SLICE_NAME, Kind.ATTRIBUTE_NAME);

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    // Only abstract literals start with a digit; sized bit strings such as 8x"FF" hold a quote.
    String text = token.text();
    if (!text.isEmpty() && Character.isDigit(text.charAt(0)) && text.indexOf('"') < 0
      && !ALLOWED_VALUES.contains(text)
      && !isPhysicalLiteral(token)
      && STATEMENT_PARTS.stream().anyMatch(token::hasAncestor)
      && EXCLUDED_CONTEXTS.stream().noneMatch(token::hasAncestor)) {
      addPreciseIssue(token, "Replace this hard-coded value with a named constant.");
    }
    super.visitInternalSyntaxToken(token);
  }

  /**
   * "5 ns": the unit name follows the number in the same literal.
   */
  private static boolean isPhysicalLiteral(VhdlInternalSyntaxToken token) {
    VhdlTree literal = token.parent();
    return literal != null && literal.is(Kind.NUMERIC_LITERAL) && !literal.allChildren(Kind.SIMPLE_NAME).isEmpty();
  }
}
