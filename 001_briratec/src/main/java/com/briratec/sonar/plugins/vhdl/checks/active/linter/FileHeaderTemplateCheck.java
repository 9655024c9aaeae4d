/*
 * Compares a file's header comments with the one format chosen in the rule parameters. The file
 * visit joins the header comments, normalizes them with trim and hands them to three comparisons,
 * each of which does nothing when its own parameter is blank. validateCheckParameters requires
 * exactly one of text, regex and path, so only one comparison acts, and each mismatch adds one
 * file issue with the same message.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.utils.LintyException;
import com.briratec.utils.RegexUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Advanced file header check
 * <p>
 * The header is compared against:
 * <ul>
 * <li>a plain text (parameter <code>text</code>)</li>
 * <li>a regular expression (parameter <code>regex</code>)</li>
 * <li>a template file (parameter <code>path</code>)</li>
 * </ul>
 * <p>
 * A {@link com.briratec.utils.LintyException} is thrown if the template file cannot be read.
 */
@Rule(key = "VHDL239")
public class FileHeaderTemplateCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    // ------------------------------------------------ Tree Functions ---------------------------------------------------
    @Override
    public void visitDesignFile(DesignFileTree tree) {
        String header = header(tree);
        // A blank header skips every comparison, so a file without a header raises nothing from
        // this rule.
        if (!header.isBlank()) {
            header = trim(header);
            checkAgainstText(header);
            checkAgainstRegex(header);
            checkAgainstFileTemplate(header);
        }
        super.visitDesignFile(tree);
    }

    /**
     * Ensures that exactly one of the header format parameters is filled in.
     */
    @Override
    public void validateCheckParameters() {
        // Rejects zero parameters as well as two or three. For example, setting both text and path
        // gives a count of 2, and the check fails to configure.
        if (!properlyFilledInParameters()) {
            throw new LintyException(paramsErrorMessage(getClass(), "One and only one parameter must be filled in."));
        }
    }

    // ------------------------------------------------ Private Functions ------------------------------------------------
    private String header(DesignFileTree tree) {
        // Header comments are joined with a newline in the order CommentLinesVisitor returns them,
        // giving one string that trim can normalize line by line.
        return new CommentLinesVisitor(tree).getComments().stream().filter(Comment::isHeader).map(c -> c.trivia().actualText()).collect(Collectors.joining("\n"));
    }

    private void checkAgainstText(String header) {
        // Both the parameter and the header are normalized, then compared exactly.
        String standardizedHeaderTextFormat = trim(headerTextFormat);
        if (!standardizedHeaderTextFormat.isBlank()) {
            if (!header.equals(standardizedHeaderTextFormat)) {
                addIssue();
            }
        }
    }

    private void checkAgainstRegex(String header) {
        if (!headerRegexFormat.isBlank()) {
            // matches() requires the pattern to cover the whole normalized header, not just part
            // of it, so a multi-line header needs a pattern that spans its newlines.
            if (!RegexUtils.processPattern(headerRegexFormat).matcher(header).matches()) {
                addIssue();
            }
        }
    }

    private void checkAgainstFileTemplate(String header) {
        if (!headerPathFormat.isBlank()) {
            String templateContent;
            try {
                // The template path is resolved against the sonar.projectBaseDir setting and read
                // again for each file visited. Its content goes through the same trim as the
                // header, so both sides compare alike.
                byte[] rawText = Files.readAllBytes(Paths.get(context().configuration().get("sonar.projectBaseDir").orElse("")).resolve(headerPathFormat));
                templateContent = trim(new String(rawText, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A read failure aborts the analysis with the rule key in the message, instead of
                // reporting an issue.
                throw new LintyException(getClass().getAnnotation(Rule.class).key() + " - Cannot read template file", e);
            }

            // Compare header with trimmed template
            if (!header.equals(templateContent)) {
                addIssue();
            }
        }
    }

    private void addIssue() {
        addFileIssue("Update the file header to comply with the expected template.");
    }

    /**
     * Counts the non-blank parameters; values made only of whitespace count as unset because
     * isBlank is used.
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

    /**
     * Standardizes a header text:
     * <ul>
     * <li>Line endings are standardized (\n)</li>
     * <li>Leading and trailing whitespaces of each line are stripped</li>
     * <li>Trailing blank lines are stripped</li>
     * </ul>
     *
     * @param text Text to be standardized
     * @return Text standardized and trimmed
     */
    private String trim(String text) {
        // Example: '  a \r\n b\r\n\r\n' becomes '  a \nb\n\n' here. It then splits into '  a ' and
        // 'b', because split drops trailing empty strings, and ends as 'a\nb'.
        String textWithProperLineEndings = text.replace("\r\n", "\n").replace("\r", "\n").replaceAll("\\n[ \\t]+", "\n");
        StringBuilder trimmedText = new StringBuilder();
        for (String line : textWithProperLineEndings.split("\n")) {
            trimmedText.append(line.trim()).append("\n");
        }
        // Drops the newline appended after the last line. An empty input splits into one empty
        // line, so the result is an empty string.
        return trimmedText.substring(0, trimmedText.length() - 1);
    }

    // ------------------------------------------------ Parameters -------------------------------------------------------
    @RuleProperty(
            key = "text",
            description = "Header format as plain text. Format must not contain comment markers.",
            type = "TEXT"
    )
    public String headerTextFormat = "";

    @RuleProperty(
            key = "regex",
            description = "Header format as regular expression. Format must not contain comment markers.\n"
                    + "Note that each line of the header is trimmed before applying the regular expression.\n"
                    + "The following placeholders can be used to ease the writing of the regular expression:"
                    + " {EMAIL} and {URL}. They will be replaced with proper regular expressions at runtime.\n"
                    + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "TEXT"
    )
    public String headerRegexFormat = "";

    /**
     * In checkAgainstFileTemplate, a relative path is resolved against the project base directory,
     * while an absolute path replaces that directory, as Path.resolve does.
     */
    @RuleProperty(
            key = "path",
            description = "Header format as a relative path to the template file "
                    + "(base directory is SonarQube scanner project directory). "
                    + "Template file must not contain comment markers."
    )
    public String headerPathFormat = "";
}
