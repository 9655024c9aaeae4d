/*
 * Checks that a labelled block repeats its opening label at its end. Labelled constructs arrive
 * through the setter, which must run before `retrieveIssues`. Each mismatch is reported on the end
 * label, with a secondary location pointing at the opening label.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.BeginEndLabels;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG051")
public class BeginEndLabelsMatchCheck extends SlangCrossFileCheck implements BeginEndLabels, HdlDesignerCheck {

    private List<BeginEndLabelled> beginEndLabels;

    @Override
    public void setBeginEndLabels(List<BeginEndLabelled> beginEndLabels) {
        this.beginEndLabels = beginEndLabels;
    }

    @Override
    public void retrieveIssues() {
        for (BeginEndLabelled beginEndLabel : beginEndLabels) {
            SyntaxNode identifier = beginEndLabel.identifier();
            SyntaxNode endLabel = beginEndLabel.endLabel();
            // Constructs missing either label are skipped, so a block labelled on only one side is
            // never reported here.
            if (identifier != null && endLabel != null) {
                // Comparison is exact and case-sensitive: `begin : fsm ... end : FSM` is reported
                // on `FSM`.
                if (!identifier.spelling().equals(endLabel.spelling())) {
                    issues().addPreciseIssue(endLabel, "Match the begin label.",
                            List.of(new HdlIssueLocation(identifier, "Label to repeat")));
                }
            }
        }
    }

}
