/*
 * Checks that each simple reset's signal name matches a regular expression chosen by its type and
 * polarity. setResets keeps the set of simple resets; retrieveIssues then picks, per reset, one of
 * four single-kind patterns when the reset has at most one polarity and at most one type, or
 * multiFormat when it mixes them. The far-right name of the reset's signal declaration must match
 * the chosen pattern in full. A mismatch raises an issue whose message states the reset's type and
 * polarity and whose flows come from the reset's usages.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.reset.ResetsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetsAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.Resets;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.SimpleReset;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.utils.LintyException;
import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;

import java.text.MessageFormat;
import java.util.Set;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Check for wrong naming convention for reset
 */
@Rule(key = "VHDL1026")
public class ResetNamingConventionCheck extends VhdlCrossFileBugFinderCheck implements BugFinderResetsAwareVisitor {

  /**
   * The two synchronous defaults are the same pattern, as are the two asynchronous ones, so out of
   * the box only the type, not the polarity, decides the required prefix; "srst_core" passes for
   * any synchronous reset.
   */
  private static final String SYNC_ACTIVE_LOW_DEFAULT_FORMAT = "^srst[a-z\\d_]*$";
  private static final String SYNC_ACTIVE_HIGH_DEFAULT_FORMAT = "^srst[a-z\\d_]*$";
  private static final String ASYNC_ACTIVE_LOW_DEFAULT_FORMAT = "^arst[a-z\\d_]*$";
  private static final String ASYNC_ACTIVE_HIGH_DEFAULT_FORMAT = "^arst[a-z\\d_]*$";
  /**
   * Used whenever a reset has both types or both polarities; "rst_main" passes, "arst_main" does
   * not, since the name must start with "rst".
   */
  private static final String MULTI_DEFAULT_FORMAT = "^rst[a-z\\d_]*$";

  /**
   * Holds only the simple resets taken from the Resets object in setResets.
   */
  private Set<SimpleReset> resets;

  /**
   * Each format property is compiled as given, so it needs its own "^" and "$" only for
   * readability: matches() already demands a whole-name match.
   */
  @RuleProperty(
    key = "syncActiveLowFormat",
    description = "Regular expression for synchronous active-low resets to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + SYNC_ACTIVE_LOW_DEFAULT_FORMAT)
  public String syncActiveLowFormat = SYNC_ACTIVE_LOW_DEFAULT_FORMAT;

  @RuleProperty(
    key = "syncActiveHighFormat",
    description = "Regular expression for synchronous active-high resets to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + SYNC_ACTIVE_HIGH_DEFAULT_FORMAT)
  public String syncActiveHighFormat = SYNC_ACTIVE_HIGH_DEFAULT_FORMAT;

  @RuleProperty(
    key = "asyncActiveLowFormat",
    description = "Regular expression for asynchronous active-low resets to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + ASYNC_ACTIVE_LOW_DEFAULT_FORMAT)
  public String asyncActiveLowFormat = ASYNC_ACTIVE_LOW_DEFAULT_FORMAT;

  @RuleProperty(
    key = "asyncActiveHighFormat",
    description = "Regular expression for asynchronous active-high resets to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + ASYNC_ACTIVE_HIGH_DEFAULT_FORMAT)
  public String asyncActiveHighFormat = ASYNC_ACTIVE_HIGH_DEFAULT_FORMAT;

  @RuleProperty(
    key = "multiFormat",
    description = "Regular expression for multi-type (asynchronous and synchronous) or multi-polarity (active-low and active-high) resets to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + MULTI_DEFAULT_FORMAT)
  public String multiFormat = MULTI_DEFAULT_FORMAT;

  @Override
  public void setResets(ResetsInterface resets) {
    // Only allSimpleResets is kept; the cast requires the VHDL Resets implementation.
    this.resets = ((Resets) resets).allSimpleResets();
  }

  @Override
  public final void retrieveIssues() {

    String format = null;
    for (SimpleReset reset : resets) {
      // Both sets having at most one element means the reset is a single kind; for example
      // polarities {ACTIVE_LOW} and types {SYNCHRONOUS} select syncActiveLowFormat, while types
      // {SYNCHRONOUS, ASYNCHRONOUS} go to multiFormat.
      if (reset.polarities().size() <= 1 && reset.types().size() <= 1) {
        ResetPolarity polarity = reset.polarities().stream().findFirst().orElse(null);
        ResetType type = reset.types().stream().findFirst().orElse(null);
        // Reaching here with an empty polarity or type set means the reset has no kind to select a
        // pattern by, so the check stops with a LintyException naming the reset.
        if (polarity == null) {
          throw new LintyException("[ERROR] " + getClass() + ": polarity is null for " + reset.name());
        }

        if (type == null) {
          throw new LintyException("[ERROR] " + getClass() + ": type is null for " + reset.name());
        }

        if (polarity == ResetPolarity.ACTIVE_LOW && type == ResetType.SYNCHRONOUS) {
          format = syncActiveLowFormat;
        } else if (polarity == ResetPolarity.ACTIVE_HIGH && type == ResetType.SYNCHRONOUS) {
          format = syncActiveHighFormat;
        } else if (polarity == ResetPolarity.ACTIVE_LOW && type == ResetType.ASYNCHRONOUS) {
          format = asyncActiveLowFormat;
        } else if (polarity == ResetPolarity.ACTIVE_HIGH && type == ResetType.ASYNCHRONOUS) {
          format = asyncActiveHighFormat;
        }
      } else {
        format = multiFormat;
      }

      // DOTALL lets "." in a user pattern match line terminators; the pattern is compiled again
      // for every reset because the chosen format changes per reset.
      Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
      // The lowercase-only class in the defaults rejects capitals, so "srst_A" fails while
      // "srst_a" passes.
      if (!pattern.matcher(reset.signalDeclaration().farRightName()).matches()) {
        String resetType;
        String resetPolarity;

        // The message labels mirror the selection above: both types reads "multiple types",
        // otherwise the single type's value, and the same for polarity.
        if (reset.hasBothTypes()) {
          resetType = "multiple types";
        } else if (reset.hasSynchronousType()) {
          resetType = ResetType.SYNCHRONOUS.value();
        } else {
          resetType = ResetType.ASYNCHRONOUS.value();
        }

        if (reset.hasBothPolarities()) {
          resetPolarity = "multiple polarities";
        } else if (reset.hasActiveHighPolarity()) {
          resetPolarity = ResetPolarity.ACTIVE_HIGH.value();
        } else {
          resetPolarity = ResetPolarity.ACTIVE_LOW.value();
        }

        // The message also quotes the pattern that was applied, so the user sees which of the five
        // properties governed this reset.
        issues().addPreciseIssueWithFlows(
          reset.file(),
          reset.tree(),
          MessageFormat.format(
            "Rename this \"{0}\" reset signal ({1}, {2}) to match the following regular expression: {3}",
            reset.signalDeclaration().farRightName(),
            resetType,
            resetPolarity,
            format),
          reset.usageAsFlows());
      }

    }

  }

}
