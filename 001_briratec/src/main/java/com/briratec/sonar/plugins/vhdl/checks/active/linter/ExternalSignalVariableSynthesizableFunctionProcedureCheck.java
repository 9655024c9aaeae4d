/*
 * In synthesis files only, flags identifiers within subprogram statements that name a signal or
 * variable of the architecture being visited. The architecture visit sets both name lists before
 * descending and empties them afterwards, so the identifier visit sees only the current
 * architecture's names. Functions and procedures are treated alike, pure or impure.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL233")
public class ExternalSignalVariableSynthesizableFunctionProcedureCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    private List<IdentifierTree> externalSignals;
    private List<IdentifierTree> externalVariables;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // For other files super is not called, so no node is visited and no issue can be raised.
        if (context().isSynthesisFile()) {
            externalSignals = new ArrayList<>();
            externalVariables = new ArrayList<>();
            super.visitDesignFile(tree);
        }
    }

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
        // The lists are replaced, not appended, on each architecture. They hold only the names
        // declared in the architecture being visited.
        externalSignals = tree
                .declarativePart()
                .blockDeclarativeItems()
                .stream()
                .filter(o -> o.is(VhdlTree.Kind.SIGNAL_DECLARATION))
                .map(MultipleDeclarationTree.class::cast)
                .map(MultipleDeclarationTree::identifiers)
                .flatMap(Collection::stream)
                .toList();
        externalVariables = tree
                .declarativePart()
                .blockDeclarativeItems()
                .stream()
                .filter(o -> o.is(VhdlTree.Kind.VARIABLE_DECLARATION))
                .map(MultipleDeclarationTree.class::cast)
                .map(MultipleDeclarationTree::identifiers)
                .flatMap(Collection::stream)
                .toList();
        super.visitArchitectureBody(tree);
        // Emptied after the architecture so that subprograms in later package bodies find no names
        // to match.
        externalSignals = new ArrayList<>();
        externalVariables = new ArrayList<>();
    }

    @Override
    public void visitIdentifier(IdentifierTree tree) {
        // An identifier qualifies only when it has both a subprogram body and a sequence of
        // statements among its ancestors.
        if (tree.hasAncestor(VhdlTree.Kind.SUBPROGRAM_BODY) && tree.hasAncestor(VhdlTree.Kind.SEQUENCE_OF_STATEMENTS)) {
            for (IdentifierTree externalSignal : externalSignals) {
                // Case-insensitive comparison; for example, a procedure statement reading DATA_REG
                // matches the architecture signal data_reg.
                if (externalSignal.text().equalsIgnoreCase(tree.text())) {
                    addPreciseIssue(tree, "Remove this external signal that should not be used in synthesizable function/procedure.", List.of(new HdlIssueLocation(externalSignal, "External signal")));
                    // At most one issue per occurrence, with the signal list searched before the
                    // variable list.
                    return;
                }
            }
            for (IdentifierTree externalVariable : externalVariables) {
                if (externalVariable.text().equalsIgnoreCase(tree.text())) {
                    addPreciseIssue(tree, "Remove this external variable that should not be used in synthesizable function/procedure.", List.of(new HdlIssueLocation(externalVariable, "External variable")));
                    return;
                }
            }
        }
    }
}
