/*
 * In synthesis files, reports each token whose text equals, ignoring case, one of the keywords
 * access, after, disconnect, file or wait. A file token is exempt when its nearest subprogram body
 * belongs to a function. Tokens reach visitInternalSyntaxToken only during the traversal that
 * visitDesignFile starts for synthesis files.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL183")
public class NonSynthesizableStatementCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  public static final Set<VhdlKeyword> SIMULATION_STATEMENTS = Set.of(
    VhdlKeyword.ACCESS,
    VhdlKeyword.AFTER,
    VhdlKeyword.DISCONNECT,
    VhdlKeyword.FILE,
    VhdlKeyword.WAIT);

  /**
   * The keyword texts are computed once per instance, so each token costs a single set lookup.
   */
  private final Set<String> simulationStatementsAsString = SIMULATION_STATEMENTS.stream().map(VhdlKeyword::getValue).collect(Collectors.toSet());

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    // "wait" anywhere gives an issue; "file" inside a procedure body gives one; "file" inside a
    // function body does not.
    if (simulationStatementsAsString.contains(token.text().toLowerCase()) && (!token.text().equalsIgnoreCase(VhdlKeyword.FILE.getValue()) || !hasFunctionAsAncestor(token))) {
      addPreciseIssue(token, "Remove this usage of non-synthesizable statement.");
    }
    super.visitInternalSyntaxToken(token);
  }

  private boolean hasFunctionAsAncestor(VhdlSyntaxToken fileToken) {
    // The nearest subprogram body ancestor, or null when the token lies outside every subprogram
    // body.
    VhdlTree ancestor = fileToken.ancestor(VhdlTree.Kind.SUBPROGRAM_BODY);
    if (ancestor != null) {
      return ((SubprogramBodyTree) ancestor).specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION);
    } else {
      return false;
    }
  }

}
