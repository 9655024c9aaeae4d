/*
 * Raises a file-level issue for each file whose token list holds no code. setAllTokensByFile
 * supplies the tokens grouped by file, and retrieveIssues asks hasLineOfCode about each file's
 * list.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG005")
public class EmptyFileCheck extends SlangCrossFileCheck implements AllTokensByFile, HdlDesignerCheck {

    private Map<File, List<SyntaxNode>> allTokensByFile;

    @Override
    public void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile) {
        this.allTokensByFile = allTokensByFile;
    }

    @Override
    public void retrieveIssues() {
        for (Map.Entry<File, List<SyntaxNode>> entry : allTokensByFile.entrySet()) {
            if (!hasLineOfCode(entry.getValue())) {
                issues().addFileIssue(entry.getKey(), "Remove this empty file.");
            }
        }
    }

    /**
     * Returns true at the first token that has a non-empty location, or at the first token of an
     * attached directive that has any non-null location at all. An empty list returns false, so a
     * file with no tokens is reported.
     */
    private static boolean hasLineOfCode(List<SyntaxNode> tokens) {
        for (SyntaxNode token : tokens) {
            LocationRange location = token.location();
            if (location != null && !location.isEmpty()) {
                return true;
            }
            // Directive tokens are tested only for a non-null location, not for emptiness, so a
            // file holding just a directive still counts as having code.
            for (SyntaxNode directive : token.getDirectives()) {
                for (SyntaxNode tokenInDirective : directive.getAllTokens()) {
                    if (tokenInDirective.location() != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
