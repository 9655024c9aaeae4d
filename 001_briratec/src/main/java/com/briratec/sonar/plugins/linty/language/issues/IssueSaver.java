/*
 * Saves each check issue as a SonarQube issue. The rule key comes from Checks, the file from a
 * lazily built map of the main input files, and the kind of issue decides the locations. A precise
 * issue gets its range and secondary locations, an issue with flows gets one flow per non-empty
 * path, and any other issue gets a line or the whole file. Issues whose rule or file cannot be
 * found are logged at debug level and dropped.
 */
package com.briratec.sonar.plugins.linty.language.issues;

import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.fs.FilePredicate;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.issue.NewIssue;
import org.sonar.api.batch.sensor.issue.NewIssueLocation;
import org.sonar.api.rule.RuleKey;

/**
 * Turns the checks' issues into SonarQube issues on the analysed files. Issues of files outside
 * the analysed ones, and locations in such files, are left out.
 */
public class IssueSaver {

  private static final Logger LOG = LoggerFactory.getLogger(IssueSaver.class);

  private final SensorContext context;
  private final Checks<?> checks;
  private final Set<File> filesToAnalyze;
  private final FilePredicate mainFiles;
  /**
   * Built on the first lookup of an analysed file and reused afterwards; keys come from
   * CanonicalFiles.canonicalPath, the same function used to look files up.
   */
  private @Nullable Map<String, InputFile> inputFiles;

  public IssueSaver(SensorContext context, Checks<?> checks, Set<File> filesToAnalyze, FilePredicate mainFiles, boolean hdlDesigner) {
    this.context = context;
    this.checks = checks;
    this.filesToAnalyze = filesToAnalyze;
    this.mainFiles = mainFiles;
  }

  public void saveIssues(Collection<? extends IssueInterface> issues) {
    issues.forEach(this::saveIssue);
  }

  public void saveIssue(IssueInterface issue) {
    RuleKey ruleKey = checks.ruleKey(issue.check());
    InputFile inputFile = issue.file() == null ? null : inputFile(issue.file());
    // A null rule key means the check is in no registered repository. A null input file means the
    // issue has no file, or its file is outside filesToAnalyze or the main files.
    if (ruleKey == null || inputFile == null) {
      LOG.debug("Issue not saved, its rule or file is not analysed: {}", issue);
      return;
    }
    NewIssue newIssue = context.newIssue().forRule(ruleKey);
    if (issue instanceof PreciseIssue precise) {
      newIssue.at(location(newIssue, inputFile, precise.primaryLocation()));
      for (IssueLocationInterface secondary : precise.secondaryLocations()) {
        // Secondary locations must be IssueLocation instances, since they are cast; one in an
        // unanalysed file is skipped while the issue itself is still saved.
        NewIssueLocation location = secondaryLocation(newIssue, inputFile, (IssueLocation) secondary);
        if (location != null) {
          newIssue.addLocation(location);
        }
      }
    } else if (issue instanceof PreciseIssueWithFlows withFlows) {
      newIssue.at(location(newIssue, inputFile, withFlows.primaryLocation()));
      for (List<? extends IssueLocationInterface> flow : withFlows.flows()) {
        List<NewIssueLocation> locations = new ArrayList<>();
        for (IssueLocationInterface step : flow) {
          NewIssueLocation location = secondaryLocation(newIssue, inputFile, (IssueLocation) step);
          if (location != null) {
            locations.add(location);
          }
        }
        // A flow whose steps all lie outside the analysed files is left out rather than added
        // empty.
        if (!locations.isEmpty()) {
          newIssue.addFlow(locations);
        }
      }
    } else {
      NewIssueLocation location = newIssue.newLocation().on(inputFile);
      // A line of 0 or less leaves the location on the file alone, which gives a file-level issue.
      if (issue.line() > 0) {
        location.at(inputFile.selectLine(issue.line()));
      }
      if (issue.message() != null) {
        location.message(issue.message());
      }
      newIssue.at(location);
    }
    newIssue.save();
  }

  private @Nullable NewIssueLocation secondaryLocation(NewIssue newIssue, InputFile primaryFile, IssueLocation location) {
    // A location without a file is taken to be in the primary file.
    InputFile inputFile = location.file() == null ? primaryFile : inputFile(location.file());
    return inputFile == null ? null : location(newIssue, inputFile, location);
  }

  private static NewIssueLocation location(NewIssue newIssue, InputFile inputFile, IssueLocation location) {
    NewIssueLocation newLocation = newIssue.newLocation().on(inputFile);
    // A start line of 0 or less marks the whole file; column -1 selects the whole line, otherwise
    // the exact range is used.
    if (location.startLine() > 0) {
      if (location.isLineLocation()) {
        newLocation.at(inputFile.selectLine(location.startLine()));
      } else {
        newLocation.at(inputFile.newRange(
            location.startLine(), location.startColumn(), location.endLine(), location.endColumn()));
      }
    }
    if (location.message() != null) {
      newLocation.message(location.message());
    }
    return newLocation;
  }

  private @Nullable InputFile inputFile(File file) {
    // The set test runs first, on File equality, so files outside the set are rejected without
    // building the map.
    if (!filesToAnalyze.contains(file)) {
      return null;
    }
    if (inputFiles == null) {
      inputFiles = new HashMap<>();
      for (InputFile inputFile : context.fileSystem().inputFiles(mainFiles)) {
        inputFiles.put(CanonicalFiles.canonicalPath(new File(inputFile.uri())), inputFile);
      }
    }
    return inputFiles.get(CanonicalFiles.canonicalPath(file));
  }
}
