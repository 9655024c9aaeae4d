/*
 * Reports case statements whose default item is not the last case item, attaching the issue to the
 * keyword of the first default item.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.GenericCaseStatement;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenericCaseStatements;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG031")
public class CaseDefaultLastItemCheck extends SlangCrossFileCheck implements GenericCaseStatements, HdlDesignerCheck {

    private List<GenericCaseStatement> caseStatements;

    @Override
    public void setGenericCaseStatements(List<GenericCaseStatement> caseStatements) {
        this.caseStatements = caseStatements;
    }

    @Override
    public void retrieveIssues() {
        this.caseStatements.forEach(s -> {
            if (!s.isDefaultLastCaseItem()) {
                // get(0) needs a non-empty list, so this path depends on isDefaultLastCaseItem
                // returning false only for statements that contain a default item.
                issues().addPreciseIssue(
                        s.defaultCaseItems().get(0).defaultKeyword(), "Make this \"default\" case the last item of the case statement.");
            }
        });
    }
}
