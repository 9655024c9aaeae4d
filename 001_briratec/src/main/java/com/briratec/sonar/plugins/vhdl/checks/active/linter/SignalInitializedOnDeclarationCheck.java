package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;

import org.sonar.check.Rule;

/**
 * Reports initial values of signals in synthesis files: many synthesis targets ignore them, so
 * the design should rely on a reset instead.
 */
@Rule(key = "VHDL053")
public class SignalInitializedOnDeclarationCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    if (tree.expression() != null) {
      addPreciseIssue(tree.expression(), "Remove the initialization of this signal.");
    }
    super.visitSignalDeclaration(tree);
  }
}
