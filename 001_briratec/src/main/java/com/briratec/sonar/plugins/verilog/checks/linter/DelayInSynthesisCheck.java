/*
 * Reports delay constructs that lie in synthesis files. setDelays stores the delay nodes.
 * retrieveIssues keeps those that have a known location in a file accepted by isSynthesisFile,
 * orders them by line and then column, and raises one issue per delay.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Delays;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG119")
public class DelayInSynthesisCheck extends SlangCrossFileCheck implements Delays, HdlDesignerCheck {

    private List<SyntaxNode> delays;

    @Override
    public void setDelays(List<SyntaxNode> delays) {
        this.delays = delays;
    }

    @Override
    public void retrieveIssues() {
        List<SyntaxNode> found = new ArrayList<>();
        for (SyntaxNode delay : delays) {
            // A delay with a null location or file is skipped, not reported, which also lets the
            // sort below read location() without a null check.
            boolean inSynthesis = delay.location() != null
                    && delay.location().file() != null
                    && isSynthesisFile(delay.location().file());
            if (inSynthesis) {
                found.add(delay);
            }
        }
        // For example, delays at (12,4), (3,9) and (12,1) are reported in the order (3,9), (12,1),
        // (12,4).
        found.sort(Comparator
                .comparingInt((SyntaxNode delay) -> delay.location().line())
                .thenComparingInt((SyntaxNode delay) -> delay.location().column()));
        for (SyntaxNode delay : found) {
            issues().addPreciseIssue(delay, "Remove this delay.");
        }
    }

}
