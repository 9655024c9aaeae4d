/*
 * Reports use-clause entries that begin with a forbidden library or package prefix. The
 * comma-separated property is parsed into a lowercase set at the start of each design file, and
 * each selected name in every use clause is then tested against it.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL312")
public class ForbiddenLibrariesCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    private static final String DEFAULT_FORBIDDEN_LIBRARIES = "";

    /**
     * Null until visitDesignFile runs, so use clauses must be visited from within that call.
     */
    private Set<String> forbiddenLibrariesAsList;

    @RuleProperty(
            key = "libraries",
            description = "Comma-separated list of forbidden libraries.\nA library could be:\n" +
                          "  - A global library such as 'ieee'\n" +
                          "  - A specific package such as 'ieee.std_logic_1164'",
            defaultValue = DEFAULT_FORBIDDEN_LIBRARIES)
    public String forbiddenLibraries = DEFAULT_FORBIDDEN_LIBRARIES;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // Trims, lowercases and drops blank entries; the empty default leaves the set empty, and
        // then no use clause is reported.
        forbiddenLibrariesAsList = Arrays.stream(forbiddenLibraries.split(","))
                .map(l -> l.trim().toLowerCase())
                .filter(l -> !l.isEmpty())
                .collect(Collectors.toSet());
        super.visitDesignFile(tree);
    }

    @Override
    public void visitUseClause(UseClauseTree tree) {
        // Each selected name in the clause is tested on its own, so use a.x, b.y can report one
        // entry and not the other.
        for (SelectedNameTree library : tree.libraries().list().elements()) {
            // Matching is a lowercase prefix test on the selected name's string form: with ieee
            // listed, ieee.numeric_std.all is reported, while ieee.std_logic_1164 matches only
            // names that start with that package.
            if (forbiddenLibrariesAsList.stream().anyMatch(l -> library.toString().toLowerCase().startsWith(l))) {
                addPreciseIssue(library, "Replace this forbidden library.");
            }
        }
        super.visitUseClause(tree);
    }
}
