/*
 * Raises a file-level issue on every file that has no header comment. For each file's combined
 * tokens and directives, CommentLinesComputer extracts the comments, and the file is reported when
 * none of them counts as a header.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.metrics.Comment;
import com.briratec.sonar.plugins.verilog.metrics.CommentLinesComputer;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensAndDirectivesByFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG013")
public class FileHeaderCheck extends SlangCrossFileCheck implements AllTokensAndDirectivesByFile, HdlDesignerCheck {

    private Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile;

    @Override
    public void setAllTokensAndDirectivesByFile(Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile) {
        this.allTokensAndDirectivesByFile = allTokensAndDirectivesByFile;
    }

    @Override
    public void retrieveIssues() {
        for (Map.Entry<File, List<SyntaxNode>> entry : allTokensAndDirectivesByFile.entrySet()) {
            // Comment.isHeader alone decides what counts as a header. A file that yields no
            // comments at all is reported too, since noneMatch on an empty stream is true.
            if (CommentLinesComputer.of(entry.getValue()).getComments().stream().noneMatch(Comment::isHeader)) {
                issues().addFileIssue(entry.getKey(), "Add a header to this file.");
            }
        }
    }

}
