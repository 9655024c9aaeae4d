/*
 * Reports block-label and statement-label colons that are not surrounded by exactly one space. For
 * each label the colon is taken from its syntax and its neighbouring tokens from the shared token
 * index. exactlyOneSpace then compares positions and reads the single character in the gap from
 * the raw source, cached per file. Both setters must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.NamedLabelSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.TokenIndex;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;
import com.briratec.sonar.plugins.verilog.slang.data.BlockLabels;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG114")
public class BlockLabelSpacingCheck extends SlangCrossFileCheck implements BlockLabels, AllTokensByFile, HdlDesignerCheck {

    static final String BEFORE = "Put one space before ':'.";
    static final String AFTER = "Put one space after ':'.";
    static final String BOTH = "Put one space before and after ':'.";

    private List<SyntaxNode> blockLabels;
    private TokenIndex tokens;
    private final Map<File, List<String>> linesByFile = new HashMap<>();

    @Override
    public void setBlockLabels(List<SyntaxNode> blockLabels) {
        this.blockLabels = blockLabels;
    }

    @Override
    public void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile) {
        this.tokens = TokenIndex.shared(allTokensByFile);
    }

    @Override
    public void retrieveIssues() {
        for (SyntaxNode label : blockLabels) {
            SyntaxNode colon = colon(label);
            // Preprocessed colons are skipped because their columns do not point into the file
            // text.
            if (colon == null || colon.location() == null || colon.isPreprocessed()) {
                continue;
            }
            SyntaxNode previous = tokens.neighbor(colon, -1);
            SyntaxNode next = tokens.neighbor(colon, 1);
            // A colon at the very start or end of the token stream is not checked.
            if (previous == null || next == null
                    || previous.location() == null || next.location() == null) {
                continue;
            }
            boolean before = exactlyOneSpace(previous.location(), colon.location());
            boolean after = exactlyOneSpace(colon.location(), next.location());
            if (before && after) {
                continue;
            }
            String message = !before && !after ? BOTH : !before ? BEFORE : AFTER;
            issues().addPreciseIssue(colon, message);
        }
    }

    private static SyntaxNode colon(SyntaxNode label) {
        String kind = label.kind().toString();
        if ("NamedBlockClause".equals(kind)) {
            return new NamedBlockClauseSyntax(label).colon();
        }
        if ("NamedLabel".equals(kind)) {
            return new NamedLabelSyntax(label).colon();
        }
        // Any other label kind gives null, so the label is skipped.
        return null;
    }

    /**
     * Passes only for the same file and line with exactly one column between: in "begin : blk"
     * "begin" has endColumn 6, so the colon must sit at column 7. A tab in the gap fails, and an
     * unreadable character counts as a space.
     */
    private boolean exactlyOneSpace(LocationRange left, LocationRange right) {
        if (left.file() == null || !left.file().equals(right.file())
                || left.endLine() != right.line()
                || right.column() != left.endColumn() + 1) {
            return false;
        }
        Character between = characterAfter(left);
        return between == null || between == ' ';
    }

    /**
     * Returns the character at 0-based index endColumn - 1 on the token's last line, or null when
     * the line or column is out of range or reading fails.
     */
    private Character characterAfter(LocationRange location) {
        try {
            List<String> lines = linesByFile.computeIfAbsent(location.file(), BlockLabelSpacingCheck::readLines);
            int lineIndex = location.endLine() - 1;
            int column = location.endColumn() - 1;
            if (lineIndex < 0 || lineIndex >= lines.size()) {
                return null;
            }
            String line = lines.get(lineIndex);
            if (column < 0 || column >= line.length()) {
                return null;
            }
            return line.charAt(column);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * An unreadable file gives an empty list, so every lookup on it returns null.
     */
    private static List<String> readLines(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return Arrays.asList(text.split("\r\n|\r|\n"));
        } catch (IOException e) {
            return List.of();
        }
    }
}
