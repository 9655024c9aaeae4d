/*
 * Flags variable declarations in synthesis files that are neither inside a process declarative
 * part nor inside a function or procedure body. visitDesignFile gates the whole traversal on the
 * synthesis flag, so visitVariableDeclaration runs only for those files and tests each
 * declaration's ancestors.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL190")
public class VariableDeclarationScopeCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // Without this call no child node is visited, so non-synthesis files yield no issues.
        if (context().isSynthesisFile()) {
            super.visitDesignFile(tree);
        }
    }

    @Override
    public void visitVariableDeclaration(VariableDeclarationTree tree) {
        if (!hasProcessAsAncestor(tree) && !hasFunctionOrProcedureAsAncestor(tree)) {
            addPreciseIssue(tree, "Remove this variable declaration.");
        }

        super.visitVariableDeclaration(tree);
    }

    private boolean hasFunctionOrProcedureAsAncestor(VariableDeclarationTree tree) {
        // A SUBPROGRAM_BODY ancestor counts only when the body returned by ancestor has a function
        // or procedure specification.
        return (tree.hasAncestor(VhdlTree.Kind.SUBPROGRAM_BODY)
                && (((SubprogramBodyTree) tree.ancestor(VhdlTree.Kind.SUBPROGRAM_BODY)).specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)
                    || ((SubprogramBodyTree) tree.ancestor(VhdlTree.Kind.SUBPROGRAM_BODY)).specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE)));
    }

    private boolean hasProcessAsAncestor(VariableDeclarationTree tree) {
        // Being under a process declarative part is enough to pass this test.
        return tree.hasAncestor(VhdlTree.Kind.PROCESS_DECLARATIVE_PART);
    }
}
