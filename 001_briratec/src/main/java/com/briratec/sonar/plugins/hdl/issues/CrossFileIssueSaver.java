/*
 * Runs the CrossFileCheck members of a check set, times each run under its rule key and gathers
 * their issues. When an analyzer name and work dir are given, it also writes a table of rule
 * execution times, sorted longest first. Per-file timings travel through a pending file: stage
 * writes "rule<TAB>nanos" lines for an analyzer, and the next report for that analyzer merges
 * those lines and deletes the file. So stage must run before the collectIssues call whose report
 * should include those times. The report is written in a finally block, so times of checks that
 * finished before a failing one still reach the log.
 */
package com.briratec.sonar.plugins.hdl.issues;

import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.check.Rule;

public class CrossFileIssueSaver {

  private static final Logger LOG = LoggerFactory.getLogger(CrossFileIssueSaver.class);

  private CrossFileIssueSaver() {}

  /**
   * Returns issues only; with no analyzer or work dir, no report is written and staged times stay
   * on disk.
   */
  public static List<IssueInterface> collectIssues(Set<Check> checks) {
    return run(checks, null, null, null);
  }

  /** Collects issues and records each cross-file check's execution time into the given work dir. */
  public static List<IssueInterface> collectIssues(
      Set<Check> checks, String analyzer, File workDir) {
    return run(checks, analyzer, workDir, null);
  }

  /**
   * Collects issues and writes a report of the given scan durations, the cross-file check
   * execution times and any rule execution times already staged for this analyzer in the work
   * dir.
   */
  public static List<IssueInterface> collectIssues(
      Set<Check> checks,
      String analyzer,
      File workDir,
      Map<String, Long> scanDurations) {
    return run(checks, analyzer, workDir, scanDurations);
  }

  /** Accumulates a per-file-check execution time under its rule key. */
  public static void addDuration(Map<String, Long> durations, Check check, long nanos) {
    // Repeated calls for one rule add up; e.g. 2_000 and then 3_000 nanos leave 5_000 under its
    // key.
    durations.merge(ruleKey(check), nanos, Long::sum);
  }

  /** Stages rule execution times into the workspace for later cross-file merges. */
  public static void stage(String analyzer, File workDir, Map<String, Long> durations) {
    // An empty map writes nothing, so an earlier pending file for this analyzer is left as it was.
    if (durations.isEmpty()) {
      return;
    }
    var pending = pending(analyzer, workDir);
    var body = new StringBuilder();
    durations.forEach((rule, nanos) -> body.append(rule).append('\t').append(nanos).append('\n'));
    try {
      Files.createDirectories(workDir.toPath());
      // Files.writeString truncates an existing file, so a second stage before a report replaces
      // the first staged times.
      Files.writeString(pending.toPath(), body.toString(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      // A failed write is only logged; those times are then missing from the next report.
      LOG.warn(
          "Cannot stage rule execution times to {}",
          FileUtils.sanitizedPath(pending.getAbsolutePath()),
          e);
    }
  }

  /**
   * Adds each staged rule time into the report map, then deletes the pending file so the same
   * times are not counted again.
   */
  private static void mergeStaged(String analyzer, File workDir, Map<String, Long> durationsByRule) {
    var pending = pending(analyzer, workDir);
    if (!pending.isFile()) {
      return;
    }
    try {
      for (var line : Files.readAllLines(pending.toPath(), StandardCharsets.UTF_8)) {
        var tab = line.indexOf('\t');
        // Skips lines without a tab and lines with an empty rule name (tab at index 0).
        if (tab <= 0) {
          continue;
        }
        var rule = line.substring(0, tab);
        // A malformed number stops the merge: lines read so far stay merged, the rest are dropped
        // and the pending file is not deleted.
        var nanos = Long.parseLong(line.substring(tab + 1).trim());
        durationsByRule.merge(rule, nanos, Long::sum);
      }
      Files.delete(pending.toPath());
    } catch (IOException | NumberFormatException e) {
      LOG.warn(
          "Cannot read staged rule execution times from {}",
          FileUtils.sanitizedPath(pending.getAbsolutePath()),
          e);
    }
  }

  private static File pending(String analyzer, File workDir) {
    // Pending file name is the analyzer name followed by _rules_execution_time.pending, inside the
    // work dir.
    return new File(workDir, analyzer + "_rules_execution_time.pending");
  }

  private static List<IssueInterface> run(
      Set<Check> checks,
      @Nullable String analyzer,
      @Nullable File workDir,
      @Nullable Map<String, Long> scanDurations) {
    var issues = new ArrayList<IssueInterface>();
    // Works on a new map, so the caller's scanDurations map is not changed by the merges below.
    var durations = new HashMap<String, Long>();
    if (scanDurations != null) {
      durations.putAll(scanDurations);
    }
    try {
      for (var check : checks) {
        // Checks that are not CrossFileCheck are skipped, and their issues are not collected here.
        if (check instanceof CrossFileCheck crossFileCheck) {
          var rule = ruleKey(check);
          var start = System.nanoTime();
          crossFileCheck.checkForIssues();
          // Only checkForIssues is timed; if the rule key already has a scan duration, the two are
          // summed.
          durations.merge(rule, System.nanoTime() - start, Long::sum);
          issues.addAll(check.issues().allIssues());
        }
      }
      return issues;
    } finally {
      writeReport(analyzer, workDir, durations);
    }
  }

  private static String ruleKey(Check check) {
    var rule = check.getClass().getAnnotation(Rule.class);
    return rule == null || rule.key().isEmpty() ? check.getClass().getSimpleName() : rule.key();
  }

  /**
   * Saves cross-file issues without writing a timing report.
   */
  public static void saveIssues(Set<Check> checks, IssueSaver issueSaver) {
    issueSaver.saveIssues(collectIssues(checks));
  }

  private static void writeReport(
      @Nullable String analyzer,
      @Nullable File workDir,
      Map<String, Long> durationsByRule) {
    if (analyzer == null || workDir == null) {
      return;
    }
    // Staged per-file times are merged before sorting so they appear in the same table.
    mergeStaged(analyzer, workDir, durationsByRule);
    var durations = new ArrayList<RuleDuration>();
    durationsByRule.forEach((rule, nanos) -> durations.add(new RuleDuration(rule, nanos)));
    // Longest duration first; equal durations are ordered by rule key, so the row order does not
    // depend on map iteration.
    durations.sort(
        Comparator.comparingLong(RuleDuration::nanos)
            .reversed()
            .thenComparing(RuleDuration::rule));
    // Report file is the analyzer name plus _rules_execution_time.log and is overwritten on each
    // report.
    var report = new File(workDir, analyzer + "_rules_execution_time.log");
    try {
      Files.createDirectories(workDir.toPath());
      Files.writeString(report.toPath(), table(durations), StandardCharsets.UTF_8);
      LOG.info(
          "Rule execution times written to {}",
          FileUtils.sanitizedPath(report.getAbsolutePath()));
    } catch (IOException e) {
      LOG.warn(
          "Cannot write rule execution times to {}",
          FileUtils.sanitizedPath(report.getAbsolutePath()),
          e);
    }
  }

  /**
   * Each column is as wide as its header or its longest entry, whichever is larger, so all rows
   * line up.
   */
  private static String table(List<RuleDuration> durations) {
    var ruleWidth = "Rule".length();
    var durationWidth = "Duration".length();
    var formatted = new ArrayList<String>();
    for (var duration : durations) {
      // Converts to seconds with three decimals; e.g. 1_234_567_890 nanos gives "1.235 s".
      // Locale.ROOT keeps the decimal separator a dot.
      var text = String.format(Locale.ROOT, "%.3f s", duration.nanos() / 1_000_000_000.0);
      formatted.add(text);
      ruleWidth = Math.max(ruleWidth, duration.rule().length());
      durationWidth = Math.max(durationWidth, text.length());
    }
    var report = new StringBuilder();
    report.append(row("Rule", "Duration", ruleWidth, durationWidth)).append('\n');
    report
        .append(row("-".repeat(ruleWidth), "-".repeat(durationWidth), ruleWidth, durationWidth))
        .append('\n');
    // The formatted list was filled in the same order as durations, so index i pairs each rule
    // with its text.
    for (var i = 0; i < durations.size(); i++) {
      report.append(row(durations.get(i).rule(), formatted.get(i), ruleWidth, durationWidth)).append('\n');
    }
    return report.toString();
  }

  /**
   * Rule is left-aligned and duration right-aligned, two spaces apart; e.g. widths 6 and 8 build
   * the format "%-6s  %8s".
   */
  private static String row(String rule, String duration, int ruleWidth, int durationWidth) {
    return String.format(
        Locale.ROOT, "%-" + ruleWidth + "s  %" + durationWidth + "s", rule, duration);
  }

  /**
   * Pairs a rule key with its total nanoseconds for sorting.
   */
  private record RuleDuration(String rule, long nanos) {}
}
