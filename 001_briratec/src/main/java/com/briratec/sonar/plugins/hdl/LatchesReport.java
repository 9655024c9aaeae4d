/*
 * Writes the markdown latch report. The constructor takes the issues of the first LatchCheck found
 * among the given checks. generate then renders the count and a table of signal and location, and
 * writes it with the inherited Report helpers.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.LatchCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.sonar.api.config.Configuration;

public class LatchesReport extends Report {


  final private List<PreciseIssue> issues;

  public LatchesReport(Set<Check> checks, Configuration config) {
    super(config);

    // With no LatchCheck in the set the list stays empty. With several, the one picked depends on
    // the set's iteration order. Every issue is cast to PreciseIssue, and any other issue type
    // throws ClassCastException.
    Optional<Check> latchCheck = checks.stream().filter(c -> c instanceof LatchCheck).findFirst();
    issues = latchCheck.map(check -> check.issues().allIssues().stream().map(i -> (PreciseIssue) i).toList()).orElseGet(ArrayList::new);
  }

  @Override
  public String fileName() {
    return "latches.md";
  }

  @Override
  public String title() {
    return "Latches";
  }

  @Override
  public String summary() {
    return "Latches: " + issues.size();
  }

  @Override
  public void generate() {
    generateMainReport(issues);
  }

  private void generateMainReport(List<PreciseIssue> issues) {
    final int numberOfLatches = issues.size();
    final StringBuilder data = new StringBuilder()
      .append("# ").append(title()).append("\n\n")
      .append("Count: **").append(numberOfLatches).append("**\n\n");

    // With zero latches the report holds only the heading and "Count: **0**".
    if (numberOfLatches > 0) {
      data.append("|Signal|Location|\n").
        append("|---|---|\n");

      for (PreciseIssue issue : issues) {
        data.append("|");
        String message = issue.message();
        String beginMessage = "Remove this latch inferred for net '";
        if (message.startsWith(beginMessage)) {
          // Drops the fixed prefix and the last two characters. For example "Remove this latch
          // inferred for net 'q'." becomes "q". A message without the prefix is shown whole.
          message = message.substring(beginMessage.length(), message.length() - 2);
        }
        data.append(message)
          .append("|")
          .append(issue.primaryLocation().markdown(config()))
          .append("|\n");
      }
    }

    writeMainReport(data.toString(), fileName());
  }

}
