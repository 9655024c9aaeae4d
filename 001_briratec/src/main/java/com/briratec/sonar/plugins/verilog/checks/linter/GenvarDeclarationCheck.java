/*
 * Reports every genvar declaration it is given, placing the issue on the genvar keyword. The
 * setter must fill the list before retrieveIssues reads it.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.GenvarDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenvarDeclarations;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG075")
public class GenvarDeclarationCheck extends SlangCrossFileCheck implements GenvarDeclarations, HdlDesignerCheck {

    private List<GenvarDeclaration> genvarDeclarations;

    @Override
    public void setGenvarDeclarations(List<GenvarDeclaration> genvarDeclarations) {
        this.genvarDeclarations = genvarDeclarations;
    }

    @Override
    public void retrieveIssues() {
        // No filtering is done here, so each declaration in the list yields exactly one issue.
        genvarDeclarations.forEach(d -> 
            issues().addPreciseIssue(d.keyword(), "Replace this separate \"genvar\" declaration."));
    }
}
