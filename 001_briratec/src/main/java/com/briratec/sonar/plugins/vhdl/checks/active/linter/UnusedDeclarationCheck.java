/*
 * Flags signal, constant and variable declarations whose names never appear as a simple name
 * inside the scope that declares them. Each architecture body, subprogram body and process passes
 * its own declarative items and its whole tree to checkDeclarationsUsage. That method collects the
 * lowercased names used in the tree, lists the declared identifiers and reports the ones missing
 * from the used set. Each visit then calls super, so nested scopes are checked as well.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "VHDL134")
public class UnusedDeclarationCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
        checkDeclarationsUsage(tree, tree.declarativePart().blockDeclarativeItems());

        super.visitArchitectureBody(tree);
    }

    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
        checkDeclarationsUsage(tree, tree.declarativePart());

        super.visitSubprogramBody(tree);
    }

    @Override
    public void visitProcessStatement(ProcessStatementTree tree) {
        // A process without a declarative part passes null, which checkDeclarationsUsage treats as
        // nothing to check.
        checkDeclarationsUsage(tree, tree.declarativePart() != null ? tree.declarativePart().items() : null);

        super.visitProcessStatement(tree);
    }

    private void checkDeclarationsUsage(VhdlTree topTree, @Nullable List<? extends VhdlTree> declarations) {
        if (declarations != null) {
            for (IdentifierTree unusedDeclaredIdentifier : unusedDeclaredIdentifiers(usedStrings(topTree), declaredIdentifiers(declarations))) {
                addIssue(unusedDeclaredIdentifier);
            }
        }
    }

    private Set<IdentifierTree> unusedDeclaredIdentifiers(Set<String> usedStrings, Set<IdentifierTree> declaredIdentifiers) {
        // Both sides are lowercased, so a signal declared as Clk and read as CLK gives 'clk' on
        // both sides and raises no issue.
        return declaredIdentifiers.stream()
                .filter(i -> !usedStrings.contains(i.text().toLowerCase()))
                .collect(Collectors.toSet());
    }

    private Set<IdentifierTree> declaredIdentifiers(List<? extends VhdlTree> declarations) {
        // Other declaration kinds, such as types, are dropped here. The cast below relies on the
        // three kept kinds being MultipleDeclarationTree. Flattening yields one entry per name, so
        // 'signal a, b' gives two identifiers.
        return declarations.stream()
                .filter(d -> d.isOneOf(VhdlTree.Kind.SIGNAL_DECLARATION, VhdlTree.Kind.CONSTANT_DECLARATION, VhdlTree.Kind.VARIABLE_DECLARATION))
                .map(d -> ((MultipleDeclarationTree) d).identifiers())
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

    private Set<String> usedStrings(VhdlTree tree) {
        // Collects SIMPLE_NAME nodes, with FORMAL_PART passed as the second kind set, and keeps
        // the lowercased first token of each.
        return tree.allChildren(Set.of(VhdlTree.Kind.SIMPLE_NAME), Set.of(VhdlTree.Kind.FORMAL_PART)).stream()
                .map(t -> t.firstToken().text().toLowerCase())
                .collect(Collectors.toSet());
    }

    private void addIssue(IdentifierTree tree) {
        addPreciseIssue(tree, "Remove this unused declaration.");
    }

}
