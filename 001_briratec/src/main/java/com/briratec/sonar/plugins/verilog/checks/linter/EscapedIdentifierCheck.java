/*
 * Reports each token whose raw source text begins with a backslash, which marks an escaped
 * identifier in Verilog. The check reads the raw text rather than the processed text.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Tokens;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG032")
public class EscapedIdentifierCheck extends SlangCrossFileCheck implements Tokens, HdlDesignerCheck {

    private List<SyntaxNode> tokens;

    @Override
    public void setTokens(List<SyntaxNode> tokens) {
        this.tokens = tokens;
    }

    @Override
    public void retrieveIssues() {
        for (SyntaxNode token : tokens) {
            String raw = token.rawText();
            // Null raw text is skipped. The Java literal "\\" is a single backslash, so a token
            // written as \bus is flagged.
            if (raw != null && raw.startsWith("\\")) {
                issues().addPreciseIssue(token, "Rename this identifier to not use escaped identifier.");
            }
        }
    }

}
