/*
 * Reports branching directives (`ifdef, `ifndef, `else, `elsif, `endif) that do not start in the
 * first column. Every token of every directive node is scanned, so the keyword is flagged wherever
 * it appears in the directive. Tokens without a location are ignored.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.Directive;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Directives;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG108")
public class BranchingPreprocessorDirectiveCheck extends SlangCrossFileCheck implements Directives, HdlDesignerCheck {

    static final String MESSAGE = "Keep this branching preprocessor directive left-aligned.";
    private static final Set<String> BRANCHING = Set.of("`ifdef", "`ifndef", "`else", "`elsif", "`endif");

    private List<Directive> directives;

    @Override
    public void setDirectives(List<Directive> directives) {
        this.directives = directives;
    }

    @Override
    public void retrieveIssues() {
        for (Directive directive : directives) {
            for (SyntaxNode token : directive.node().getAllTokens()) {
                // Columns are 1-based, so any indentation, even one space, is reported.
                if (token.location() != null && BRANCHING.contains(token.text())
                        && token.location().column() != 1) {
                    issues().addPreciseIssue(token, MESSAGE);
                }
            }
        }
    }
}
