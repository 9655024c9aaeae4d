/*
 * Flags subprogram parameters whose names never occur as a simple name inside the subprogram body.
 * Each parameter interface is flattened into its identifiers. These are compared with the
 * first-token texts of the body's SIMPLE_NAME nodes, gathered with FORMAL_PART passed as the
 * second kind set.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL135")
public class UnusedParameterCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {


    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
        // Subprograms with no specification or no parameter list have nothing to check, but they
        // are still traversed.
        if (tree.specification() != null && tree.specification().parameters() != null) {
            List<IdentifierTree> parameters = tree.specification().parameters().interfaces().stream()
                    .map(MultipleDeclarationTree::identifiers)
                    .flatMap(Collection::stream)
                    .toList();

            Set<String> used = tree.allChildren(Set.of(VhdlTree.Kind.SIMPLE_NAME), Set.of(VhdlTree.Kind.FORMAL_PART)).stream()
                    .map(t -> t.firstToken().text())
                    .collect(Collectors.toSet());

            for (IdentifierTree parameter : parameters) {
                // Matching uses the text as written, with no case folding.
                if (!used.contains(parameter.text())) {
                    addPreciseIssue(parameter, "Remove this unused parameter.");
                }
            }
        }

        // This call sits outside the guard, so children are visited whatever the guard decided.
        super.visitSubprogramBody(tree);
    }
}
