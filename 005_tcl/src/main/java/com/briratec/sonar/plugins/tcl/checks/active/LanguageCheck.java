package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.utils.LintyException;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.tika.langdetect.optimaize.OptimaizeLangDetector;
import org.apache.tika.language.detect.LanguageDetector;
import org.apache.tika.language.detect.LanguageResult;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Report comment not in the specified language
 */
@Rule(key = "TCL004")
public class LanguageCheck extends DoubleDispatchVisitorCheck {

  private static final String DEFAULT_LANGUAGE = "ENGLISH";
  /**
   * Every entry here needs a code in LANGUAGE_MATCH. Without one, the lookup gives null and every
   * checked comment gets an issue.
   */
  private static final List<String> SUPPORTED_LANGUAGES = List.of("ENGLISH", "FRENCH", "GERMAN", "ITALIAN", "PORTUGUESE", "SPANISH");
  /**
   * These are two-letter language codes, compared with the language the detector returns.
   */
  private static final Map<String, String> LANGUAGE_MATCH = Map.of(
    "ENGLISH", "en",
    "FRENCH", "fr",
    "GERMAN", "de",
    "ITALIAN", "it",
    "PORTUGUESE", "pt",
    "SPANISH", "es"
  );

  /**
   * Rule property: Define language to be used when writing comments
   */
  @RuleProperty(
    key = "language",
    description = "Possible values: ENGLISH, FRENCH, GERMAN, ITALIAN, PORTUGUESE, SPANISH",
    defaultValue = DEFAULT_LANGUAGE)
  public String language = DEFAULT_LANGUAGE;

  /**
   * Comments are attached to a token as trivia, and all comments of one token are checked
   * together. The language property is upper-cased before lookup, so "french" works too. Detector
   * models are loaded again for each comment that is checked.
   */
  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    // Only perform checks if comment are present
    if (!token.trivias().isEmpty()) {

      // Store comment actual text
      String actualComment = actualComment(token);

      // Assess if this comment should be checked or not
      if (shouldCommentBeChecked(actualComment)) {

        // Use detector
        LanguageDetector detector = new OptimaizeLangDetector().loadModels();

        // Detect comment language
        LanguageResult result = detector.detect(actualComment);

        // Check if this is the desired language
        if (!result.getLanguage().equals(LANGUAGE_MATCH.get(language.toUpperCase()))) {
          // Raise issue
          addPreciseIssue(
            token.trivias().get(0),
            "Write this comment in " + language.toLowerCase() + ".");
        }
      }
    }
    super.visitSyntaxToken(token);
  }

  @Override
  public void validateCheckParameters() {
    // Validation is case-insensitive, which matches the upper-casing done at lookup.
    if (!SUPPORTED_LANGUAGES.contains(language.toUpperCase())) {
      throw new LintyException(paramsErrorMessage(
        getClass(),
        "language parameter \"" + language + "\" is not a valid language. Possible values are: " + String.join(", ", SUPPORTED_LANGUAGES) + "."));
    }
  }

  /**
   * Build actual comment as a string with space as separator, ignoring comments characters
   * @param token token to work with
   * @return comment as string
   */
  private String actualComment(SyntaxToken token) {
    // Every "/" and "*" is removed, including any inside the comment text. The comments are then
    // joined with spaces.
    return token
      .trivias()
      .stream()
      .map(SyntaxTrivia::actualText)
      .map(t -> t.replace("/", ""))
      .map(t -> t.replace("*", ""))
      .collect(Collectors.joining(" "));
  }

  /**
   * Assess if the provided comment is long enough to be detected
   * @param comment comment content
   * @return true if the comment is longer than 10 words
   */
  private boolean shouldCommentBeChecked(String comment) {
    // Comments need at least 11 words, because shorter ones give unreliable detection.
    return countWords(comment) > 10;
  }

  /**
   * Count number of words in a text
   * @param input input text
   * @return number of words
   */
  private int countWords(String input) {
    // An empty comment counts as 0 words.
    if (input.isEmpty()) {
      return 0;
    }
    // Leading whitespace yields an empty first element that is still counted. For example, " a b"
    // counts as 3.
    String[] words = input.split("\\s+");
    return words.length;
  }

}
