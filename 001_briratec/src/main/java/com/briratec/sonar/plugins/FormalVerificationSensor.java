/*
 * Sensor that registers the formal check classes and runs them together through
 * FormalVerification, using a map from rule key to check. It then saves each check's issues
 * against the main VHDL and Verilog input files. The annotations place it after whatever publishes
 * "bug-finder" and let other sensors order themselves after "formal-verification".
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.formal.checks.FormalCheck;
import com.briratec.sonar.plugins.formal.checks.FormalCheckList;
import com.briratec.sonar.plugins.formal.checks.FormalVerification;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;
import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.fs.FilePredicate;
import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;

/**
 * Runs the active formal checks of the "hdlformal" repository with sby, after BugFinder has written
 * the files that sby reads.
 */
@DependedUpon("formal-verification")
@DependsUpon("bug-finder")
public class FormalVerificationSensor implements Sensor {

  private final CheckFactory checkFactory;
  private final FileSystem fileSystem;

  public FormalVerificationSensor(CheckFactory checkFactory, FileSystem fileSystem) {
    this.checkFactory = checkFactory;
    this.fileSystem = fileSystem;
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    // Limits the sensor to analyses that include files of either of these two language keys.
    descriptor.name("Formal Verification").onlyOnLanguages("vhdl", "verilog");
  }

  @Override
  public void execute(SensorContext context) {
    Checks<FormalCheck> checks =
        new Checks<FormalCheck>(checkFactory).registerCheckClasses(FormalCheckList.REPOSITORY_KEY, FormalCheckList.getChecks());
    List<FormalCheck> formalChecks = checks.allChecks();
    // An hdlDesigner product or an empty check list ends the run before anything is executed or
    // saved.
    if (Product.hdlDesigner(context) || formalChecks.isEmpty()) {
      return;
    }
    Map<String, FormalCheck> checksByKey = new HashMap<>();
    // Keys are only the rule part of each check's rule key; if two checks share a rule, the later
    // one overwrites the earlier in the map.
    formalChecks.forEach(check -> checksByKey.put(checks.ruleKey(check).rule(), check));
    // Runs to completion before any saving, because the issues are read from each check
    // afterwards.
    new FormalVerification(context, checksByKey).execute();

    FilePredicate mainFiles = fileSystem.predicates().and(
        fileSystem.predicates().hasType(InputFile.Type.MAIN),
        fileSystem.predicates().hasLanguages("vhdl", "verilog"));
    Set<File> files = new HashSet<>();
    // Each main input file becomes a File built from its URI. The resulting set is the canonical
    // file set that IssueSaver matches issues against.
    fileSystem.inputFiles(mainFiles).forEach(file -> files.add(new File(file.uri())));
    IssueSaver issueSaver = new IssueSaver(context, checks, CanonicalFiles.of(files), mainFiles, false);
    // Issues are saved check by check in the order of the check list, using the same predicate
    // that selected the files.
    formalChecks.forEach(check -> issueSaver.saveIssues(check.issues().allIssues()));
  }
}
