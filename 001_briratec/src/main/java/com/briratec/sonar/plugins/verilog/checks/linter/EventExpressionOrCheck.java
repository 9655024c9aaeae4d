/*
 * Reports binary event expressions whose operator is a comma, as in @(a, b), and places the issue
 * on the comma token so the message can point at the exact separator to replace with 'or'.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.BinaryEventExpressionSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.BinaryEventExpressions;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG111")
public class EventExpressionOrCheck extends SlangCrossFileCheck implements BinaryEventExpressions, HdlDesignerCheck {

    static final String MESSAGE = "Replace ',' with 'or'.";

    private List<SyntaxNode> binaryEventExpressions;

    @Override
    public void setBinaryEventExpressions(List<SyntaxNode> binaryEventExpressions) {
        this.binaryEventExpressions = binaryEventExpressions;
    }

    @Override
    public void retrieveIssues() {
        for (SyntaxNode expression : binaryEventExpressions) {
            SyntaxNode operator = (new BinaryEventExpressionSyntax(expression)).operatorToken();
            // The test compares the operator text, so @(a or b) passes and @(a, b) is flagged. A
            // null operator token is skipped, and putting the literal first means equals is never
            // called on a null text.
            if (operator != null && ",".equals(operator.text())) {
                issues().addPreciseIssue(operator, MESSAGE);
            }
        }
    }

}
