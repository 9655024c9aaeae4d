/*
 * Reports each generate block that has no label either before or after "begin", placing the issue
 * on the begin keyword. The setter must be called before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.GenerateBlock;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlocks;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG042")
public class GenerateBlockLabelCheck extends SlangCrossFileCheck implements GenerateBlocks, HdlDesignerCheck {

    private List<GenerateBlock> generateBlocks;

    @Override 
    public void setGenerateBlocks(List<GenerateBlock> generateBlocks) {
        this.generateBlocks = generateBlocks;
    }

    @Override
    public void retrieveIssues() {
        generateBlocks.forEach(b -> {
            // A label in either position is enough to pass this rule.
            if (b.labelAfterBegin() == null && b.labelBeforeBegin() == null) {
                issues().addPreciseIssue(b.beginKeyword(), "Add a label to this \"generate\" block.");
            }
        });
    }
}
