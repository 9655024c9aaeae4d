/*
 * Reports every record type definition in synthesis files at its first token; other files are not
 * walked.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL050")
public class RecordUsageCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * Only synthesis files are walked.
   */
  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitRecordTypeDefinition(RecordTypeDefinitionTree tree) {
    // No condition applies: each record definition that is reached is reported.
    addPreciseIssue(tree.firstToken(), "Replace this \"record\" type.");
    // Continuing the walk reaches any further record definitions below this one.
    super.visitRecordTypeDefinition(tree);
  }
}
