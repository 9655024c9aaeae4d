/*
 * Reports longer comments that are not written in the configured language. Each token's comment
 * trivia are split into runs on back-to-back lines. Slash and asterisk characters are stripped
 * from each run's text, and runs of more than ten words go to a shared Tika detector. Its language
 * code is compared with the code mapped from the language property, which validateCheckParameters
 * limits to the supported names.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Tokens;
import com.briratec.utils.LintyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.tika.langdetect.optimaize.OptimaizeLangDetector;
import org.apache.tika.language.detect.LanguageDetector;
import org.apache.tika.language.detect.LanguageResult;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/** Comments of more than ten words should be written in the given language (english by default). */
@Rule(key = "VERILOG004")
public class LanguageCheck extends SlangCrossFileCheck
    implements Tokens, HdlDesignerCheck {

  private static final String DEFAULT_LANGUAGE = "ENGLISH";
  private static final List<String> SUPPORTED_LANGUAGES =
      List.of("ENGLISH", "FRENCH", "GERMAN", "ITALIAN", "PORTUGUESE", "SPANISH");
  /**
   * Turns the upper-cased property into the code the detector reports, e.g. french becomes FRENCH
   * and then fr.
   */
  private static final Map<String, String> LANGUAGE_MATCH =
      Map.of(
          "ENGLISH", "en",
          "FRENCH", "fr",
          "GERMAN", "de",
          "ITALIAN", "it",
          "PORTUGUESE", "pt",
          "SPANISH", "es");

  /**
   * One detector with loaded models is shared by every instance of the check, so detectLanguage
   * runs its calls one at a time.
   */
  private static final LanguageDetector LANGUAGE_DETECTOR =
      new OptimaizeLangDetector().loadModels();

  private List<SyntaxNode> tokens;

  @RuleProperty(
      key = "language",
      description =
          "Possible values: "
              + "ENGLISH, FRENCH, "
              + "GERMAN, ITALIAN, "
              + "PORTUGUESE, SPANISH",
      defaultValue = DEFAULT_LANGUAGE)
  public String language = DEFAULT_LANGUAGE;

  @Override
  public void setTokens(List<SyntaxNode> tokens) {
    this.tokens = tokens;
  }

  @Override
  public void retrieveIssues() {
    for (var token : tokens) {
      var commentTrivia = token.getComments();

      if (!commentTrivia.isEmpty()) {
        checkForIssues(commentTrivia);
      }
    }
  }

  @Override
  public void validateCheckParameters() {
    if (!SUPPORTED_LANGUAGES.contains(language.toUpperCase())) {
      throw new LintyException(
          paramsErrorMessage(
              getClass(),
              String.format(
                  "language parameter \"%s\" is not a valid language. Possible values are: %s.",
                  language, String.join(", ", SUPPORTED_LANGUAGES))));
    }
  }

  private void checkForIssues(List<SyntaxNode.Trivia> commentTrivia) {
    var remainingCommentTrivia = commentTrivia;

    // Each pass removes one run from the front; a run always holds at least the first remaining
    // comment, so the list shrinks and the loop ends.
    while (!remainingCommentTrivia.isEmpty()) {
      var consecutiveCommentTrivia = consecutiveComments(remainingCommentTrivia);
      var actualComment = actualComment(consecutiveCommentTrivia);

      if (shouldCommentBeChecked(actualComment)) {
        var result = detectLanguage(actualComment);

        if (!result.getLanguage().equals(LANGUAGE_MATCH.get(language.toUpperCase()))) {
          issues()
              .addPreciseIssue(
                  issueLocation(consecutiveCommentTrivia),
                  String.format(
                      "Write this comment in %s or remove this commented-out code.",
                      language.toLowerCase()));
        }
      }

      // If the run covers the rest, the list is replaced with an empty one; otherwise a view
      // starts just past the run, e.g. five comments and a run of two leave the last three.
      if (consecutiveCommentTrivia.size() >= remainingCommentTrivia.size()) {
        remainingCommentTrivia = new ArrayList<>();
      } else {
        remainingCommentTrivia =
            remainingCommentTrivia.subList(
                consecutiveCommentTrivia.size(), remainingCommentTrivia.size());
      }
    }
  }

  private String actualComment(List<SyntaxNode.Trivia> commentTrivia) {
    // Every slash and asterisk is removed wherever it appears, so comment markers are not counted
    // as words.
    return commentTrivia.stream()
        .map(ct -> ct.text())
        .map(ct -> ct.replace("/", ""))
        .map(ct -> ct.replace("*", ""))
        .collect(Collectors.joining(" "));
  }

  private List<SyntaxNode.Trivia> consecutiveComments(List<SyntaxNode.Trivia> comments) {
    var lastCommentLine = -1;
    List<SyntaxNode.Trivia> consecutiveComments = new ArrayList<>();

    for (var comment : comments) {
      if ((lastCommentLine == -1) || (comment.location().line() == lastCommentLine + 1)) {
        consecutiveComments.add(comment);
        lastCommentLine = comment.location().endLine();
      } else {
        break;
      }
    }

    return consecutiveComments;
  }

  /**
   * Spans from the start of the run's first comment to the end of its last; the run is never empty
   * here.
   */
  private LocationRange issueLocation(List<SyntaxNode.Trivia> comments) {
    var firstTriviaLocation = comments.get(0).location();
    var lastTriviaLocation = comments.get(comments.size() - 1).location();

    return new LocationRange(
        firstTriviaLocation.file(),
        firstTriviaLocation.line(),
        firstTriviaLocation.column(),
        lastTriviaLocation.endLine(),
        lastTriviaLocation.endColumn());
  }

  private static LanguageResult detectLanguage(String comment) {
    synchronized (LANGUAGE_DETECTOR) {
      return LANGUAGE_DETECTOR.detect(comment);
    }
  }

  private boolean shouldCommentBeChecked(String comment) {
    // Eleven whitespace-separated words is the fewest that get checked.
    return countWords(comment) > 10;
  }

  private int countWords(String input) {
    if (input.isEmpty()) {
      return 0;
    }

    var words = input.split("\\s+");
    return words.length;
  }
}
