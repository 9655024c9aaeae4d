/*
 * Compares each file's header comment against one configured template and reports files whose
 * header differs. The template can be plain text, a regular expression or a path to a template
 * file. validateCheckParameters requires exactly one of the three properties to be non-blank.
 * retrieveIssues joins each file's header comments, skips a blank header, and runs all three
 * comparisons; the two whose property is blank return at once. Files with no header at all are
 * never reported by this check.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.metrics.Comment;
import com.briratec.sonar.plugins.verilog.metrics.CommentLinesComputer;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensAndDirectivesByFile;
import com.briratec.utils.LintyException;
import com.briratec.utils.RegexUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG014")
public class FileHeaderTemplateCheck extends SlangCrossFileCheck implements AllTokensAndDirectivesByFile, HdlDesignerCheck {

    private Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile;

    @RuleProperty(
            key = "text",
            description = "Header format as plain text. Format must not contain comment markers.",
            type = "TEXT")
    public String headerTextFormat = "";

    @RuleProperty(
            key = "regex",
            description = "Header format as regular expression. Format must not contain comment markers.\n" +
                    "Note that each line of the header is trimmed before applying the regular expression.\n" +
                    "The following placeholders can be used to ease the writing of the regular expression: {EMAIL} and {URL}. " +
                    "They will be replaced with proper regular expressions at runtime.\n" +
                    "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION")
    public String headerRegexFormat = "";

    @RuleProperty(
            key = "path",
            description = "Header format as a relative path to the template file " +
                    "(base directory is SonarQube scanner project directory). " +
                    "Template file must not contain comment markers.")
    public String headerPathFormat = "";

    @Override
    public void setAllTokensAndDirectivesByFile(Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile) {
        this.allTokensAndDirectivesByFile = allTokensAndDirectivesByFile;
    }

    @Override
    public void retrieveIssues() {
        for (Map.Entry<File, List<SyntaxNode>> entry : allTokensAndDirectivesByFile.entrySet()) {
            String header = header(entry.getValue());
            if (!header.isBlank()) {
                checkAgainstText(header, entry.getKey());
                checkAgainstRegex(header, entry.getKey());
                checkAgainstFileTemplate(header, entry.getKey());
            }
        }
    }

    @Override
    public void validateCheckParameters() {
        if (!properlyFilledInParameters()) {
            throw new LintyException(paramsErrorMessage(getClass(), "One and only one parameter must be filled in."));
        }
    }

    private String header(List<SyntaxNode> tokens) {
        // Joins each header comment's actualText with line breaks, in the order getComments
        // returns them, and yields an empty string when there is no header comment.
        return CommentLinesComputer.of(tokens).getComments().stream()
                .filter(Comment::isHeader)
                .map(Comment::actualText)
                .collect(Collectors.joining("\n"));
    }

    private void checkAgainstText(String header, File file) {
        String standardizedHeaderTextFormat = trim(headerTextFormat);
        // Both the format and the header are normalised by trim before being compared.
        if (!standardizedHeaderTextFormat.isBlank() && !trim(header).equals(standardizedHeaderTextFormat)) {
            addIssue(file);
        }
    }

    private void checkAgainstRegex(String header, File file) {
        // Unlike the text and template comparisons, the header is passed to the matcher without
        // trim normalisation. Because matches() is used, the pattern must cover the whole joined
        // header, across its line breaks.
        if (!headerRegexFormat.isBlank() && !RegexUtils.processPattern(headerRegexFormat).matcher(header).matches()) {
            addIssue(file);
        }
    }

    private void checkAgainstFileTemplate(String header, File file) {
        if (!headerPathFormat.isBlank()) {
            String templateContent;
            try {
                // A relative path is resolved against the project directory. The template is read
                // again for each file, and a read failure aborts the run.
                byte[] rawText = Files.readAllBytes(Paths.get(config().get("sonar.projectBaseDir").orElse("")).resolve(headerPathFormat));
                // The template is decoded as UTF-8 and normalised the same way as the header, so
                // differences in line endings or in indentation around lines do not cause an
                // issue.
                templateContent = trim(new String(rawText, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // The rule key is added to the message so the failing rule can be identified from
                // the error alone.
                throw new LintyException(ruleKey() + ": Cannot read template file", e);
            }
            if (!trim(header).equals(templateContent)) {
                addIssue(file);
            }
        }
    }

    private void addIssue(File file) {
        issues().addFileIssue(file, "Update the file header to comply with the expected template.");
    }

    /**
     * Counts the non-blank properties. For example, text set and regex and path blank gives 1 and
     * passes, while all three blank gives 0 and fails.
     */
    private boolean properlyFilledInParameters() {
        int count = 0;
        if (!headerTextFormat.isBlank()) {
            count++;
        }
        if (!headerRegexFormat.isBlank()) {
            count++;
        }
        if (!headerPathFormat.isBlank()) {
            count++;
        }
        return count == 1;
    }

    private String trim(String text) {
        // Converts CRLF before lone CR so that one Windows break does not become two. It then
        // removes spaces and tabs that follow any break.
        String textWithProperLineEndings = text
                .replace("\r\n", "\n")
                .replace("\r", "\n")
                .replaceAll("\\n[ \\t]+", "\n");
        StringBuilder trimmedText = new StringBuilder();
        // split drops trailing empty strings, so trailing blank lines vanish. For example, "  A
        // \r\n B\r\n\r\n" becomes "  A \nB\n\n", splits into "  A " and "B", and comes back as
        // "A\nB". An empty input gives an empty result.
        for (String line : textWithProperLineEndings.split("\n")) {
            trimmedText.append(line.trim()).append("\n");
        }
        return trimmedText.substring(0, trimmedText.length() - 1);
    }

}
