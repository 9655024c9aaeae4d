/*
 * Mirror image of the "label after" rule: it reports generate blocks labelled only after "begin"
 * and asks for the label before it. The stored list must be set before retrieveIssues runs.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.GenerateBlock;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlocks;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG044")
public class GenerateBlockLabelBeforeCheck extends SlangCrossFileCheck implements GenerateBlocks, HdlDesignerCheck {

    private List<GenerateBlock> generateBlocks;

    @Override 
    public void setGenerateBlocks(List<GenerateBlock> generateBlocks) {
        this.generateBlocks = generateBlocks;
    }

    @Override
    public void retrieveIssues() {
        generateBlocks.forEach(b -> {
            // Blocks labelled on both sides, or not at all, are ignored. Only the after-only case
            // is reported, with the begin keyword as a secondary location.
            if (b.labelAfterBegin() != null && b.labelBeforeBegin() == null) {
                issues().addPreciseIssue(
                    b.labelAfterBegin(), 
                    "Move this label right before the \"begin\" keyword.",
                    List.of(new HdlIssueLocation(b.beginKeyword(), "begin keyword")));
            }
        });
    }
}
