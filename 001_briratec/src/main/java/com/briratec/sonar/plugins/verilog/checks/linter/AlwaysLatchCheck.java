/*
 * Reports every `always_latch` block in the list received through the setter. That setter must run
 * before `retrieveIssues`, which otherwise iterates a null field.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.AlwaysLatchBlock;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.AlwaysLatchBlocks;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG099")
public class AlwaysLatchCheck extends SlangCrossFileCheck implements AlwaysLatchBlocks, FreeHdlDesignerCheck {

    private List<AlwaysLatchBlock> alwaysLatchBlocks;

    @Override
    public void setAlwaysLatchBlocks(List<AlwaysLatchBlock> alwaysLatchBlocks) {
        this.alwaysLatchBlocks = alwaysLatchBlocks;
    }

    @Override
    public void retrieveIssues() {
        // The issue is placed on the keyword token rather than on the whole block, so only
        // `always_latch` itself is highlighted.
        alwaysLatchBlocks.forEach(d -> issues().addPreciseIssue(d.keyword(), "Remove this usage of \"always_latch\"."));
    }

}
