/*
 * Reports every defparam statement it receives, placing the issue on the defparam keyword.
 * setDefparams must be called before retrieveIssues, because the list is stored as passed and
 * iterated without a null guard.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.Defparam;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.DefParams;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG027")
public class DefparamUsageCheck extends SlangCrossFileCheck implements DefParams, HdlDesignerCheck {

    private List<Defparam> defparams;

    @Override
    public void setDefparams(List<Defparam> defparams) {
        this.defparams = defparams;
    }

    @Override
    public void retrieveIssues() {
        defparams.forEach(d -> issues().addPreciseIssue(d.defparamKeyword(),
                "Replace this usage of \"defparam\" by parameter redefinition during instantiation."));
    }

}
