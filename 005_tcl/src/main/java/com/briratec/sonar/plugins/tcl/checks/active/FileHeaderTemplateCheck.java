package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.measures.visitors.Comment;
import com.briratec.sonar.plugins.tcl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.utils.LintyException;
import com.briratec.utils.RegexUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Check that compares provided file header to a template provided by the user as text, regex or file path
 */
@Rule(key = "TCL014")
public class FileHeaderTemplateCheck extends DoubleDispatchVisitorCheck {

  // --------------------------
  // Rule properties
  // --------------------------

  /**
   * Rule property: Define header template as plain text
   */
  @RuleProperty(
    key = "text",
    description = "Header format as plain text. Format must not contain comment markers.",
    type = "TEXT")
  public String headerTextFormat = "";

  /**
   * Rule property: Define header template as regular expression
   */
  @RuleProperty(
    key = "regex",
    description = "Header format as regular expression. Format must not contain comment markers." +
      " Note that each line of the header is trimmed before applying the regular expression." +
      " The following placeholders can be used to ease the writing of the regular expression: {EMAIL} and {URL}." +
      " They will be replaced with proper regular expressions at runtime." +
      " See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com")
  public String headerRegexFormat = "";

  /**
   * Rule property: Define header template as template file
   */
  @RuleProperty(
    key = "path",
    description = "Header format as a relative path to the template file (base directory is SonarQube scanner project directory). " +
      "Template file must not contain comment markers.")
  public String headerPathFormat = "";

  // --------------------------
  // Checking methods
  // --------------------------

  /**
   * Meant to check the file header against the one defined in the rule properties
   * @param tree file tree
   */
  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    // Get file header, each of its lines trimmed
    String header = trim(header(tree));
    // A file with no header comments is skipped here. FileHeaderCheck reports that case. Only one
    // of the three checks below does anything, because validation allows exactly one property to
    // be filled in.
    if (!header.isBlank()) {
      // Check file header against potentially defined text format
      checkAgainstText(header);

      // Check file header against potentially defined regex format
      checkAgainstRegex(header);

      // Check file header against potentially defined template file format
      checkAgainstFileTemplate(header);
    }
    super.visitScriptFile(tree);
  }

  /**
   * Validate rule properties and throw a LintyException in case they are not properly filed in
   */
  @Override
  public void validateCheckParameters() {
    // Exactly one property must be non-blank. Leaving all three blank also fails validation.
    if (!properlyFilledInParameters()) {
      throw new LintyException(paramsErrorMessage(getClass(), "One and only one parameter must be filled in."));
    }
    // The regex is compiled once at validation so that a bad pattern stops the analysis up front
    // instead of failing on each file.
    if (!headerRegexFormat.isBlank()) {
      try {
        // Compile pattern to know if raised exception or not
        RegexUtils.processPattern(headerRegexFormat);
      } catch (PatternSyntaxException exception) {
        throw new LintyException(paramsErrorMessage(
          getClass(),
          "regex parameter \"" + headerRegexFormat + "\" is not a valid regular expression."),
          exception);
      }
    }
  }

  // --------------------------
  // Helper methods
  // --------------------------

  /**
   * Helper method that extracts and concatenates (using \n) the lines composing the file header
   * @param tree file tree
   * @return the header of the file, lines separated by \n
   */
  private String header(ScriptFileTree tree) {
    // Header comments are joined in their original order with "\n". For example, two header
    // comments "a" and "b" give "a\nb".
    return new CommentLinesVisitor(tree)
      .getComments()
      .stream()
      .filter(Comment::isHeader)
      .map(comment -> comment.tree().actualText())
      .collect(Collectors.joining("\n"));
  }

  /**
   * Helper method that checks the provide file header against the header template define in plain text (single-line or multi-line) and adds a file issue if it is not the case
   * @param header file header
   */
  private void checkAgainstText(String header) {
    // Both the template and the header are normalized before they are compared.
    String standardizedHeaderTextFormat = trim(headerTextFormat);
    if (!standardizedHeaderTextFormat.isBlank()) {
      if (!header.equals(standardizedHeaderTextFormat)) {
        addIssue();
      }
    }
  }

  /**
   * Helper method that checks the provided file header against the header template as a regular expression (single-line or multi-line) and
   * adds a file issue if it is not matching
   * @param header file header
   */
  private void checkAgainstRegex(String header) {
    if (!headerRegexFormat.isBlank()) {
      // matches() needs the whole header to match, so a multi-line header must be matched across
      // its "\n" separators. Each line of the header is trimmed before matching.
      if (!RegexUtils.processPattern(headerRegexFormat).matcher(header).matches()) {
        addIssue();
      }
    }
  }

  /**
   * Helper method that checks the provided file header against the header template defined in a file and adds a file issue if they do not match
   * @param header file header
   */
  private void checkAgainstFileTemplate(String header) {
    if (!headerPathFormat.isBlank()) {
      // Extract file template content
      String templateContent;
      try {
        // The template file is re-read for every analysed file. A relative path resolves against
        // the process working directory.
        byte[] rawText = Files.readAllBytes(Paths.get(headerPathFormat));
        templateContent = trim(new String(rawText, StandardCharsets.UTF_8));
      } catch (IOException e) {
        // A missing or unreadable template aborts the analysis instead of raising an issue.
        throw new LintyException(getClass().getAnnotation(Rule.class).key() + " - Cannot read template file", e);
      }

      if (!header.equals(templateContent)) {
        addIssue();
      }
    }
  }

  /**
   * Helper method that adds an file issue
   */
  private void addIssue() {
    addFileIssue("Update the file header to comply with the expected template.");
  }

  /**
   * Helper method to check that the rule properties are properly filed in (one and only one parameter)
   * @return true if all check parameters are correctly filled in
   */
  private boolean properlyFilledInParameters() {
    // Blank strings count as unset, so a property holding only spaces is ignored.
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
   * Helper method to trim text by removing leading spaces on each new line and normalize lines separator
   * @param text input string
   * @return trimmed string
   */
  private String trim(String text) {
    // CRLF and lone CR become LF, and each line is then trimmed on both sides. For example, "
    // a\r\n\tb  " becomes "a\nb".
    String textWithProperLineEndings = text
      .replace("\r\n", "\n")
      .replace("\r", "\n")
      .replaceAll("\\n[ \\t]+", "\n");
    StringBuilder trimmedText = new StringBuilder();
    // split drops trailing empty strings, so trailing blank lines disappear. For example, "a\n\n"
    // gives "a".
    for (String line: textWithProperLineEndings.split("\n")) {
      trimmedText.append(line.trim()).append("\n");
    }
    // Removes the last "\n" appended by the loop. An empty input gives "".
    return trimmedText.substring(0, trimmedText.length() - 1);
  }

}
