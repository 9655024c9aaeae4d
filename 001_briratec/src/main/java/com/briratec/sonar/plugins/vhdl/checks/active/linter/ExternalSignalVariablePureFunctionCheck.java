/*
 * Flags identifiers inside pure function bodies that name a signal or variable declared in the
 * enclosing architecture's declarative part. The architecture visit gathers those names before
 * visiting its children. The subprogram visit raises a flag around each function body, and the
 * identifier visit compares names only while that flag is up. Functions outside any architecture
 * see empty lists, so nothing is reported there.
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
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL167")
public class ExternalSignalVariablePureFunctionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    /**
     * True only while the body of a subprogram whose first token is pure or function is being
     * visited.
     */
    private boolean inFunction;
    private List<IdentifierTree> externalSignals;
    private List<IdentifierTree> externalVariables;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // Reset per file so that no name or flag from a previous file leaks into this one.
        inFunction = false;
        externalSignals = new ArrayList<>();
        externalVariables = new ArrayList<>();
        super.visitDesignFile(tree);
    }

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
        // Only declarations directly in the architecture's declarative part are gathered. One
        // declaration may introduce several names, which flatMap expands one by one.
        externalSignals.addAll(
                tree
                        .declarativePart()
                        .blockDeclarativeItems()
                        .stream()
                        .filter(o -> o.is(VhdlTree.Kind.SIGNAL_DECLARATION))
                        .map(MultipleDeclarationTree.class::cast)
                        .map(MultipleDeclarationTree::identifiers)
                        .flatMap(Collection::stream)
                        .toList());
        externalVariables.addAll(
                tree
                        .declarativePart()
                        .blockDeclarativeItems()
                        .stream()
                        .filter(o -> o.is(VhdlTree.Kind.VARIABLE_DECLARATION))
                        .map(MultipleDeclarationTree.class::cast)
                        .map(MultipleDeclarationTree::identifiers)
                        .flatMap(Collection::stream)
                        .toList());
        super.visitArchitectureBody(tree);
        // Cleared after the architecture so that its names do not carry over to the next
        // architecture or to later package bodies.
        externalSignals = new ArrayList<>();
        externalVariables = new ArrayList<>();
    }

    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
        // Case-insensitive test of the first token: pure and function raise the flag, while impure
        // and procedure leave it unset.
        if (tree.firstToken().text().equalsIgnoreCase("pure") || tree.firstToken().text().equalsIgnoreCase("function")) {
            inFunction = true;
        }
        super.visitSubprogramBody(tree);
        inFunction = false;
    }

    @Override
    public void visitIdentifier(IdentifierTree tree) {
        // Names compare case-insensitively. Example: signal Count declared in the architecture and
        // count used in a pure function give one issue that points back at the declaration.
        if (inFunction) {
            for (IdentifierTree externalSignal : externalSignals) {
                if (externalSignal.text().equalsIgnoreCase(tree.text())) {
                    addPreciseIssue(tree, "Remove this external signal that should not be used in pure function or mark this function as \"impure\".", List.of(new HdlIssueLocation(externalSignal, "External signal")));
                    // Returning after the first match gives at most one issue per occurrence, and
                    // a signal takes precedence over a variable of the same name.
                    return;
                }
            }
            for (IdentifierTree externalVariable : externalVariables) {
                if (externalVariable.text().equalsIgnoreCase(tree.text())) {
                    addPreciseIssue(tree, "Remove this external variable that should not be used in pure function or mark this function as \"impure\".", List.of(new HdlIssueLocation(externalVariable, "External variable")));
                    return;
                }
            }
        }
    }
}
