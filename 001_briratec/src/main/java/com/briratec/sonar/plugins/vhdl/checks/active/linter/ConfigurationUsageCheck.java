/*
 * Reports every configuration declaration in synthesis files, with the issue on its opening
 * configuration keyword. visitDesignFile calls super only when the file is marked as synthesis.
 * Other files are therefore never traversed, and none of their configurations is reached.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL223")
public class ConfigurationUsageCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree){
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
    addPreciseIssue(tree.beginConfigurationKeyword(), "Remove this configuration.");
    super.visitConfigurationDeclaration(tree);
  }
}
