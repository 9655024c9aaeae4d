/*
 * Reports binary operators, and the `inside` keyword of inside-expressions, whose spacing on their
 * source line breaks the rule. For each expression, retrieveIssues finds the operator token, reads
 * its raw line from a per-file cache and measures the spaces on each side with gap. bad then
 * judges each side: more than one space always fails, and no space fails except inside a
 * declaration dimension. Violations are collected and sorted, and only then reported.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.BinaryExpressionSyntax;
import com.briratec.slang.syntax.InsideExpressionSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.BinaryExpressions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG118")
public class BinaryOperatorSpacingCheck extends SlangCrossFileCheck implements BinaryExpressions, HdlDesignerCheck {

    private List<SyntaxNode> binaryExpressions;
    /**
     * Holds each file's lines so a file is read once; a file that cannot be read maps to an empty
     * list, so its operators are skipped.
     */
    private final Map<File, List<String>> linesByFile = new HashMap<>();

    @Override
    public void setBinaryExpressions(List<SyntaxNode> binaryExpressions) {
        this.binaryExpressions = binaryExpressions;
    }

    @Override
    public void retrieveIssues() {
        List<LocatedOperator> violations = new ArrayList<>();
        for (SyntaxNode expression : binaryExpressions) {
            SyntaxNode operator = operator(expression);
            LocationRange location = operator == null ? null : operator.location();
            // Only single-line tokens taken from the file text are measured, because the column
            // arithmetic below indexes one raw line.
            if (operator == null || location == null || operator.isPreprocessed() || location.line() != location.endLine()) {
                continue;
            }
            String line = line(location);
            if (line == null) {
                continue;
            }
            boolean dimension = insideDeclarationDimension(expression);
            // Columns are 1-based and endColumn is the column just past the token: in "a + b" the
            // '+' has column 3 and endColumn 4, so indexes 1 and 3 are the neighbours, giving ONE
            // and ONE.
            Gap before = gap(line, location.column() - 2, -1);
            Gap after = gap(line, location.endColumn() - 1, 1);
            if (bad(before, dimension) || bad(after, dimension)) {
                violations.add(new LocatedOperator(operator, location, before, after, dimension));
            }
        }
        // Issues go out in line, then column order; the file is not part of the key.
        violations.sort(Comparator
                .comparingInt((LocatedOperator operator) -> operator.location.line())
                .thenComparingInt(operator -> operator.location.column()));
        for (LocatedOperator operator : violations) {
            issues().addPreciseIssue(operator.node, message(operator));
        }
    }

    private static SyntaxNode operator(SyntaxNode expression) {
        // Inside-expressions use their `inside` keyword as the operator; any other node is read as
        // a binary expression.
        if ("InsideExpression".equals(expression.kind().toString())) {
            return new InsideExpressionSyntax(expression).inside();
        }
        return new BinaryExpressionSyntax(expression).operatorToken();
    }

    private static boolean insideDeclarationDimension(SyntaxNode node) {
        // The nearest ancestor among the select kinds and VariableDimension decides, so an index
        // expression inside a dimension keeps the normal rule.
        for (SyntaxNode current = node.parent(); current != null; current = current.parent()) {
            String kind = current.kind() == null ? "" : current.kind().toString();
            if ("ElementSelect".equals(kind) || "ElementSelectExpression".equals(kind)) {
                return false;
            }
            if ("VariableDimension".equals(kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * BREAK means the scan reached the line's start or end, at once or after only spaces, so an
     * operator at a line wrap is never flagged; a tab stops the count like any other character.
     */
    private static Gap gap(String line, int index, int direction) {
        if (index < 0 || index >= line.length()) {
            return Gap.BREAK;
        }
        int spaces = 0;
        int cursor = index;
        while (cursor >= 0 && cursor < line.length() && line.charAt(cursor) == ' ') {
            spaces++;
            cursor += direction;
        }
        if (cursor < 0 || cursor >= line.length()) {
            return Gap.BREAK;
        }
        if (spaces == 0) {
            return Gap.NONE;
        }
        if (spaces == 1) {
            return Gap.ONE;
        }
        return Gap.EXTRA;
    }

    /**
     * NONE passes only in a dimension, so "[W-1:0]" is accepted there while "a-b" elsewhere is
     * reported.
     */
    private static boolean bad(Gap gap, boolean dimension) {
        if (gap == Gap.EXTRA) {
            return true;
        }
        return !dimension && gap == Gap.NONE;
    }

    /**
     * At least one side is bad here, since only such operators were collected.
     */
    private static String message(LocatedOperator operator) {
        String text = operator.node.rawText();
        if (text == null) {
            text = "";
        }
        boolean before = bad(operator.before, operator.dimension);
        boolean after = bad(operator.after, operator.dimension);
        if (before && after) {
            return "Put one space before and after '" + text + "'.";
        }
        if (before) {
            return operator.before == Gap.EXTRA
                    ? "Remove the extra spaces before '" + text + "'."
                    : "Put one space before '" + text + "'.";
        }
        return operator.after == Gap.EXTRA
                ? "Remove the extra spaces after '" + text + "'."
                : "Put one space after '" + text + "'.";
    }

    private String line(LocationRange location) {
        if (location.file() == null) {
            return null;
        }
        List<String> lines = linesByFile.computeIfAbsent(location.file(), this::readLines);
        int index = location.line() - 1;
        if (index < 0 || index >= lines.size()) {
            return null;
        }
        return lines.get(index);
    }

    private List<String> readLines(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Splitting on CRLF, CR or LF keeps list indexes equal to line numbers minus one.
            return Arrays.asList(text.split("\r\n|\r|\n"));
        } catch (IOException e) {
            return List.of();
        }
    }

    private enum Gap {
        NONE, ONE, EXTRA, BREAK;
    }

    private static final class LocatedOperator {

        private final SyntaxNode node;
        private final LocationRange location;
        private final Gap before;
        private final Gap after;
        private final boolean dimension;

        private LocatedOperator(SyntaxNode node, LocationRange location, Gap before, Gap after, boolean dimension) {
            this.node = node;
            this.location = location;
            this.before = before;
            this.after = after;
            this.dimension = dimension;
        }
    }
}
