/*
 * Reports case statements that have no default item, placing the issue on the case keyword.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.CaseStatement;
import com.briratec.slang.trees.GenericCaseStatement;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenericCaseStatements;

import java.util.List;

import org.sonar.check.Rule;

/**
 * A default case item shall always be handled in a case
 * statement without "priority" and "unique" keyword
 */
@Rule(key = "VERILOG029")
public class CaseDefaultCheck extends SlangCrossFileCheck implements GenericCaseStatements, FreeHdlDesignerCheck {

    /**
     * Must be set through setGenericCaseStatements before retrieveIssues, which iterates it
     * without a null check.
     */
    private List<GenericCaseStatement> caseStatements;

    @Override
    public void setGenericCaseStatements(List<GenericCaseStatement> caseStatements) {
        this.caseStatements = caseStatements;
    }

    @Override
    public void retrieveIssues() {
        // Only CaseStatement instances can be exempted, when marked priority or unique; every
        // other GenericCaseStatement kind is always checked.
        this.caseStatements.forEach(s -> {
            if (s instanceof CaseStatement) {
                if (((CaseStatement) s).isPriority() || ((CaseStatement) s).isUnique()) {
                    return;
                }
            }
            if (!s.hasDefaultCaseItem()) {
                issues().addPreciseIssue(s.caseKeyword(), "Add a \"default\" case item.");
            }
        });
    }
}
