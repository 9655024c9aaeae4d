/*
 * Enforces where `begin`, `end` and `else` go, by running the shared begin/end style logic in
 * placement mode. Both setters must run before `retrieveIssues`: one supplies the statements to
 * inspect and the other builds a token index from every file's tokens. The index lets the style
 * logic see the actual neighbouring tokens on a line.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.TokenIndex;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;
import com.briratec.sonar.plugins.verilog.slang.data.BeginEndStatements;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG107")
public class BeginEndPlacementCheck extends SlangCrossFileCheck implements BeginEndStatements, AllTokensByFile, HdlDesignerCheck {

    private List<SyntaxNode> statements;
    private TokenIndex tokens;

    @Override
    public void setBeginEndStatements(List<SyntaxNode> statements) {
        this.statements = statements;
    }

    @Override
    public void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile) {
        // If this setter is never called, `tokens` stays null and the style logic falls back to
        // asking each block node for its line token flags.
        this.tokens = TokenIndex.shared(allTokensByFile);
    }

    @Override
    public void retrieveIssues() {
        // Reports are passed straight into this check's issue list through the sink lambda.
        BeginEndStyle.check(statements, BeginEndStyle.Mode.PLACEMENT,
                (node, message) -> issues().addPreciseIssue(node, message), tokens);
    }

}
