/*
 * Reports default case items that lack a colon token, placing the issue on the default keyword.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.DefaultCaseItem;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.DefaultCaseItems;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG023")
public class CaseDefaultColonCheck extends SlangCrossFileCheck implements DefaultCaseItems, HdlDesignerCheck {

    private List<DefaultCaseItem> defaultCaseItems;

    @Override
    public void setDefaultCaseItems(List<DefaultCaseItem> defaultCaseItems) {
        this.defaultCaseItems = defaultCaseItems;
    }

    @Override
    public void retrieveIssues() {
        this.defaultCaseItems.forEach(i -> {
            // Only the presence of the colon is tested; spacing around it is left to
            // CaseItemColonSpacingCheck.
            if (i.colon() == null) {
                issues().addPreciseIssue(i.defaultKeyword(), "Add a colon after the \"default\" keyword.");
            }
        });
    }
}
