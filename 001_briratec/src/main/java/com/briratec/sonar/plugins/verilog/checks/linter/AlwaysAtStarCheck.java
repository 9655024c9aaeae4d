/*
 * Reports each implicit event control (`@*`) that sits inside an `always` block, suggesting
 * `always_comb` instead. The control list arrives through the setter and is only read in
 * `retrieveIssues`, so the setter must run first or the loop dereferences a null field.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.ImplicitEventControl;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitEventControls;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG048")
public class AlwaysAtStarCheck extends SlangCrossFileCheck implements ImplicitEventControls, HdlDesignerCheck {

    private List<ImplicitEventControl> implicitEventControls;

    @Override
    public void setImplicitEventControls(List<ImplicitEventControl> implicitEventControls) {
        this.implicitEventControls = implicitEventControls;
    }

    @Override
    public void retrieveIssues() {
        // Only controls with an `AlwaysBlock` ancestor are reported; `@*` found anywhere else in
        // the list is skipped.
        for (ImplicitEventControl implicitEventControl : implicitEventControls) {
            if (implicitEventControl.hasAncestor(SyntaxKinds.AlwaysBlock)) {
                issues().addPreciseIssue(implicitEventControl, "Use \"always_comb\" instead.");
            }
        }
    }

}
