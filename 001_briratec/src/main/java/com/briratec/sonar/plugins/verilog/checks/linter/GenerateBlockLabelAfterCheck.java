/*
 * Reports generate blocks that are labelled only before "begin" and asks for the label after it
 * instead. retrieveIssues reads the list stored by the setter, so the setter must be called first.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.GenerateBlock;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlocks;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG045")
public class GenerateBlockLabelAfterCheck extends SlangCrossFileCheck implements GenerateBlocks, HdlDesignerCheck {

    private List<GenerateBlock> generateBlocks;

    @Override 
    public void setGenerateBlocks(List<GenerateBlock> generateBlocks) {
        this.generateBlocks = generateBlocks;
    }

    @Override
    public void retrieveIssues() {
        generateBlocks.forEach(b -> {
            // Blocks with a label in both places, or with no label at all, raise nothing here.
            if (b.labelAfterBegin() == null && b.labelBeforeBegin() != null) {
                // The issue sits on the existing label. A secondary location points at the begin
                // keyword, showing where the label should go.
                issues().addPreciseIssue(
                    b.labelBeforeBegin(), 
                    "Move this label right after the \"begin\" keyword.",
                    List.of(
                        new HdlIssueLocation(b.beginKeyword(), "begin keyword")
                    ));
            }
        });
    }
}
