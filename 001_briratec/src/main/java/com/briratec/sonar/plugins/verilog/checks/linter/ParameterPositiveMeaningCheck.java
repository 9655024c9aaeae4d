/*
 * Flags parameter names that contain any word from a configurable, comma-separated list of
 * negative words. retrieveIssues walks every name of each declaration set by
 * setParameterDeclarations. It reports the name when hasNegativeMeaning finds a match, with both
 * sides lowercased before comparing.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG073")
@SuppressWarnings("javaarchitecture:S7091")
public class ParameterPositiveMeaningCheck extends SlangCrossFileCheck implements ParameterDeclarations, HdlDesignerCheck {

  private static final String DEFAULT_NEGATIVE_MEANING_WORDS = "disable,deactivate";

  private List<ParameterDeclaration> parameterDeclarations;

  @RuleProperty(
    key = "negativeMeaningWords",
    description = """
        Comma-separated list of words to avoid (case-independent)""",
    defaultValue = DEFAULT_NEGATIVE_MEANING_WORDS
  )
  public String negativeMeaningWords = DEFAULT_NEGATIVE_MEANING_WORDS;

  @Override
  public void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations) {
    this.parameterDeclarations = parameterDeclarations;
  }

  @Override
  public void retrieveIssues() {
    for (var parameterDeclaration : parameterDeclarations) {
      for (var name : parameterDeclaration.names()) {
        // Matching is by substring, not by whole word. With the default list, "NO_DEACTIVATE" and
        // "DISABLED_CNT" are both flagged, while "ENABLE" is not.
        if (hasNegativeMeaning(name.text())) {
          issues().addPreciseIssue(
            name,
            "Use positive meaning instead."
          );
        }
      }
    }
  }

  /**
   * Returns true as soon as one listed word occurs in the name. A word repeated in the list
   * collapses into a single set entry.
   */
  private boolean hasNegativeMeaning(String name) {
    // "Disable, deactivate" becomes {"disable", "deactivate"}, so "CLK_DISABLE" is flagged. Empty
    // words, from an empty property or a stray comma, are ignored.
    // The word list is re-split for each name.
    return Stream
      .of(negativeMeaningWords.toLowerCase().trim().split("\\s*,\\s*"))
      .collect(Collectors.toSet())
      .stream()
      .filter(word -> !word.isEmpty())
      .anyMatch(name.toLowerCase()::contains);
  }
}
