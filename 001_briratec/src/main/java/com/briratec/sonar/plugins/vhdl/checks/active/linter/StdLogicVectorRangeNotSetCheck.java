/*
 * Reports subtype indications that name a standard logic vector type without a range. Only those
 * inside a port clause, a signal declaration or a variable declaration are checked.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.sonar.check.Rule;

/**
 * Reports ports, signals and variables typed std_logic_vector or std_ulogic_vector without a
 * range.
 */
@Rule(key = "VHDL055")
public class StdLogicVectorRangeNotSetCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * matches() needs the whole lowercased name to fit, with any dotted prefix allowed, so both
   * std_logic_vector and ieee.std_logic_1164.std_ulogic_vector qualify.
   */
  private static final Pattern VECTOR_TYPE = Pattern.compile("(.*\\.)?std_u?logic_vector");
  /**
   * Constants and other declarations are not in this set and are never reported.
   */
  private static final Set<Kind> CHECKED_DECLARATIONS = Set.of(Kind.PORT_CLAUSE, Kind.SIGNAL_DECLARATION, Kind.VARIABLE_DECLARATION);

  @Override
  public void visitSubtypeIndication(SubtypeIndicationTree tree) {
    // "signal d : std_logic_vector;" has no "(" token and is reported; "std_logic_vector(7 downto
    // 0)" is not. A missing type name ends the test.
    if (tree.typeName() != null
      && VECTOR_TYPE.matcher(tree.typeName().toString().toLowerCase(Locale.ROOT)).matches()
      && CHECKED_DECLARATIONS.stream().anyMatch(tree::hasAncestor)
      // The range, if any, follows the type name between parentheses.
      && tree.allTokens().stream().map(VhdlSyntaxToken::text).noneMatch("("::equals)) {
      addPreciseIssue(tree, "Set the range of this vector.");
    }
    super.visitSubtypeIndication(tree);
  }
}
