/*
 * Reports comments not written in the configured language. For each token carrying trivia, it
 * first asks the commented-out-code helper about it. Only when the helper reports nothing does it
 * reduce the comments to plain words. If more than ten words remain, it runs the shared detector
 * and compares the detected code with the one mapped to the configured language.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers.CommentedOutCode;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers.FileUtils;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.utils.LintyException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.tika.langdetect.optimaize.OptimaizeLangDetector;
import org.apache.tika.language.detect.LanguageDetector;
import org.apache.tika.language.detect.LanguageResult;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL225")
public class LanguageCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck, CharsetAwareVisitor {
  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  private static final String DEFAULT_LANGUAGE = "ENGLISH";

  private static final List<String> SUPPORTED_LANGUAGES = List.of("ENGLISH", "FRENCH", "GERMAN", "ITALIAN", "PORTUGUESE", "SPANISH");

  private static final Map<String, String> LANGUAGE_MATCH = Map.of("ENGLISH", "en",
    "FRENCH", "fr",
    "GERMAN", "de",
    "ITALIAN", "it",
    "PORTUGUESE", "pt",
    "SPANISH", "es");

  /**
   * One detector with loaded models is shared by all instances; detectLanguage locks on it, so
   * detections never run on it concurrently.
   */
  private static final LanguageDetector LANGUAGE_DETECTOR = new OptimaizeLangDetector().loadModels();

  @RuleProperty(key = "language", description = "Possible values: " + "ENGLISH, FRENCH, GERMAN, ITALIAN, PORTUGUESE, SPANISH", defaultValue = DEFAULT_LANGUAGE)
  public String language = DEFAULT_LANGUAGE;

  private final CommentedOutCode commentedOutCode;
  private Map<Integer, Integer> lineLengthMap;
  private Charset charset;

  public LanguageCheck() {
    this.commentedOutCode = new CommentedOutCode();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Built before tokens are visited, because the commented-out-code helper reads this map for
    // each token of the file.
    lineLengthMap = FileUtils.mapLineLength(context().file(), charset);
    super.visitDesignFile(tree);
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    if (!token.trivias().isEmpty()) {
      List<CommentedOutCode.Location> issues = commentedOutCode.visitInternalSyntaxToken(token, lineLengthMap);
      if (issues.isEmpty()) {
        String actualComment = actualComment(token);
        if (shouldCommentBeChecked(actualComment)) {
          LanguageResult result = detectLanguage(actualComment);
          // The parameter is upper-cased for the lookup, so "french" selects "fr". The issue is
          // placed on the token's first trivia even when several comments were joined.
          if (!result.getLanguage().equals(LANGUAGE_MATCH.get(language.toUpperCase()))) {
            addPreciseIssue(token.trivias().get(0), "Write this comment in " + language.toLowerCase() + ".");
          }
        }
      }
    }
    super.visitInternalSyntaxToken(token);
  }

  @Override
  public void validateCheckParameters() {
    if (!SUPPORTED_LANGUAGES.contains(language.toUpperCase())) {
      throw new LintyException(
        paramsErrorMessage(
          getClass(),
          "language parameter \""
            + language
            + "\" is not a valid language. Possible values are: "
            + String.join(", ", SUPPORTED_LANGUAGES)
            + "."));
    }
  }

  /**
   * Strips dashes and asterisks, then keeps words that contain a letter and none of the listed
   * symbols or digits. For "-- count is 0x3F (max)", "0x3F" is dropped for its digits and "(max)"
   * for its parentheses, leaving "count is".
   */
  private String actualComment(VhdlInternalSyntaxToken token) {
    String sanitizedText = token.trivias().stream().map(SyntaxTrivia::actualText)
      .map(t -> t.replace("-", ""))
      .map(t -> t.replace("*", ""))
      .collect(Collectors.joining(" "));
    return String.join(" ", Arrays.stream(sanitizedText.split("\\s+"))
      .filter(word -> word.matches(".*[a-zA-Z].*"))
      .filter(word -> !word.matches(".*[_+=<>()\\[\\]0-9].*"))
      .toList());
  }

  private static LanguageResult detectLanguage(String comment) {
    synchronized (LANGUAGE_DETECTOR) {
      return LANGUAGE_DETECTOR.detect(comment);
    }
  }

  private boolean shouldCommentBeChecked(String comment) {
    // A comment must keep at least eleven words before its language is judged.
    return countWords(comment) > 10;
  }

  private int countWords(String input) {
    // Splitting an empty string would still return one empty element and count it as a word.
    if (input.isEmpty()) {
      return 0;
    }
    String[] words = input.split("\\s+");
    return words.length;
  }
}
