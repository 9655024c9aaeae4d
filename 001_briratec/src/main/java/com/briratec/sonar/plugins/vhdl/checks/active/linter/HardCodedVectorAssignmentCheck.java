/*
 * Checks the value of every signal waveform element and every variable assignment. It reports
 * those whose entire text is a quoted vector literal, optionally prefixed by a bit-string base.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.WaveformElementTree;

import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

/**
 * Reports signal and variable assignments whose whole value is a string or bit string literal of
 * two characters or more, e.g. {@code data <= "00000000";} or {@code data <= x"FF";}.
 */
@Rule(key = "VHDL042")
public class HardCodedVectorAssignmentCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * The pattern is case-insensitive. It allows an optional width digit run, an optional u or s,
   * and a base letter b, o, x or d, then a quoted body of at least two non-quote characters.
   * "00000000", x"FF" and 8ux"F0" match; "1", x"F" and '1' do not.
   */
  private static final Pattern VECTOR_LITERAL = Pattern.compile("(?i)([0-9]*[us]?[boxd])?\"[^\"]{2,}\"");

  @Override
  public void visitWaveformElement(WaveformElementTree tree) {
    // Covers the value in each waveform of a signal assignment.
    check(tree.valueExpression());
    super.visitWaveformElement(tree);
  }

  @Override
  public void visitVariableAssignmentStatement(VariableAssignmentStatementTree tree) {
    // Covers the right-hand side of ":=".
    check(tree.expression());
    super.visitVariableAssignmentStatement(tree);
  }

  /**
   * The value may be null, so the check guards against it.
   */
  private void check(@Nullable VhdlTree value) {
    // Because matches() covers the whole text, an expression that merely contains a literal, such
    // as a & "00", is not reported.
    if (value != null && VECTOR_LITERAL.matcher(value.toString()).matches()) {
      addPreciseIssue(value, "Replace this hard-coded vector with a named constant or an aggregate.");
    }
  }
}
