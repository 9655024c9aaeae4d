/*
 * Flags every variable declaration in synthesis files with no further condition. visitDesignFile
 * skips the traversal entirely for other files, so they produce no issues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL308")
public class VariableUsageCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        if (context().isSynthesisFile()) {
            super.visitDesignFile(tree);
        }
    }

    @Override
    public void visitVariableDeclaration(VariableDeclarationTree tree) {
        addPreciseIssue(tree, "Remove this variable declaration.");
        // After reporting the declaration, this continues into its children, so variable
        // declarations nested below it are reported as well.
        super.visitVariableDeclaration(tree);
    }
}
