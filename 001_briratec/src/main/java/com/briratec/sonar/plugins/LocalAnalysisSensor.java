/*
 * When the hidden local-analysis flag is true, exports the issues already found by the VHDL,
 * Verilog and combined HDL analyzers to a problems.json file and then ends the JVM. It runs after
 * the step that provides "report". collectIssues reads results only from analyzers that report
 * hasBeenExecuted, and execute drops issues raised by HdlDesignerCheck. saveProblems turns each
 * remaining issue into a JSON object holding a base-relative path, the message, a fixed "warning"
 * severity, a "repository:rule" code and a location with 1-based columns. The Verilog parser is
 * closed on every path out of execute.
 */
package com.briratec.sonar.plugins;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssue;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssueWithFlows;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;
import org.sonar.check.Rule;

@DependedUpon("local-analysis")
@DependsUpon("report")
public class LocalAnalysisSensor implements Sensor {

  public static final Logger LOG = LoggerFactory.getLogger(LocalAnalysisSensor.class);

  private final Configuration config;
  /**
   * Injected aggregate sensor; its vhdlCodeAnalyzerSensor and verilogCodeAnalyzerSensor accessors
   * reach the per-language analyzers whose issues are read here.
   */
  private final HdlCodeAnalyzerSensor hdlCodeAnalyzerSensor;

  public LocalAnalysisSensor(Configuration config, HdlCodeAnalyzerSensor hdlCodeAnalyzerSensor) {
    this.config = config;
    this.hdlCodeAnalyzerSensor = hdlCodeAnalyzerSensor;
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor
      .name("HDL Local Analysis")
      .onlyOnLanguages("vhdl", "verilog");
  }

  @Override
  public void execute(SensorContext context) {
    // The finally block closes the parser when local analysis is off or when collecting or writing
    // throws.
    try {
      if (config.getBoolean(Plugin.LOCAL_ANALYSIS_ENABLED_KEY).isPresent()
        && config.getBoolean(Plugin.LOCAL_ANALYSIS_ENABLED_KEY).get()) {
        LOG.info("Exporting issues that cannot be checked in real-time in VS Code...");
        var issues = collectIssues();
        saveProblems(
          issues.stream()
            .filter(issue -> !(issue.check() instanceof HdlDesignerCheck))
            .toList(),
          context);
        LOG.info("Terminating analysis as 'sonar.hdl.localAnalysis.enabled' is set to 'true'. Report is now up to date.");
        // The parser is closed here as well because System.exit does not return, so the finally
        // block below is never reached on this path.
        this.hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().closeParser();
        System.exit(0);
      }
    } finally {
      this.hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().closeParser();
    }
  }

  /**
   * Issues are appended in the order VHDL, Verilog, then combined HDL. An analyzer that did not
   * execute contributes nothing, so the result may be empty.
   */
  private List<IssueInterface> collectIssues() {
    List<IssueInterface> collectedIssues = new ArrayList<>();
    if (hdlCodeAnalyzerSensor.vhdlCodeAnalyzerSensor().hasBeenExecuted()) {
      collectedIssues.addAll(hdlCodeAnalyzerSensor.vhdlCodeAnalyzerSensor().issues());
    }
    if (hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().hasBeenExecuted()) {
      collectedIssues.addAll(hdlCodeAnalyzerSensor.verilogCodeAnalyzerSensor().issues());
    }
    if (hdlCodeAnalyzerSensor.hasBeenExecuted()) {
      collectedIssues.addAll(hdlCodeAnalyzerSensor.issues());
    }
    return collectedIssues;
  }

  private void saveProblems(List<IssueInterface> issues, SensorContext context) {
    var lintyPaths = new LintyPaths(config);

    // The file goes in the work directory resolved by LintyPaths from the same configuration.
    File problemsFile = new File(lintyPaths.bugfinderWorkDir(), "problems.json");
    var root = new JsonObject();
    var problems = new JsonArray();
    for (IssueInterface issue : issues) {
      problems.add(toProblem(issue, context, lintyPaths));
    }
    root.add("problems", problems);

    try {
      // The folder is missing when BugFinder did not run.
      Files.createDirectories(problemsFile.getParentFile().toPath());
      // Pretty-printed UTF-8 JSON of the form {"problems": [...]}. With its default options,
      // writeString replaces any earlier file.
      Files.writeString(problemsFile.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
    } catch (IOException e) {
      // The IOException is wrapped in the unchecked LintyException, so the failure aborts the
      // sensor instead of being swallowed.
      throw new LintyException("Cannot write " + FileUtils.sanitizedPath(problemsFile.getAbsolutePath()), e);
    }
  }

  private JsonObject toProblem(IssueInterface issue, SensorContext context, LintyPaths lintyPaths) {
    var problem = new JsonObject();
    problem.addProperty("file", relativePath(issue.file(), lintyPaths));
    problem.addProperty("message", issue.message());
    problem.addProperty("severity", "warning");
    problem.addProperty("code", ruleKey(issue));
    addLocation(problem, issue);
    return problem;
  }

  /**
   * markdownPath gets the absolute base directory, and a leading slash is then stripped; for
   * example "/src/top.vhd" becomes "src/top.vhd".
   */
  private static String relativePath(File file, LintyPaths lintyPaths) {
    var path = FileUtils.markdownPath(file, lintyPaths.baseDir().getAbsolutePath());
    return path.startsWith("/") ? path.substring(1) : path;
  }

  private static String ruleKey(IssueInterface issue) {
    var rule = issue.check().getClass().getAnnotation(Rule.class);
    return rule != null ? repositoryKey(rule.key()) + ":" + rule.key() : "";
  }

  /**
   * Prefix matching is case-sensitive, and any other key maps to "hdl"; for example "VERILOG12"
   * yields "verilog:VERILOG12" in ruleKey.
   */
  private static String repositoryKey(String ruleKey) {
    if (ruleKey.startsWith("VHDL")) {
      return "vhdl";
    }
    if (ruleKey.startsWith("VERILOG")) {
      return "verilog";
    }
    return "hdl";
  }

  /**
   * Both precise issue types use their primary location. Any other issue gets only startLine, and
   * only when its line is positive, so a line of 0 leaves the problem with no position at all.
   */
  private static void addLocation(JsonObject problem, IssueInterface issue) {
    if (issue instanceof PreciseIssue preciseIssue) {
      addLocation(problem, preciseIssue.primaryLocation());
    } else if (issue instanceof PreciseIssueWithFlows preciseIssueWithFlows) {
      addLocation(problem, preciseIssueWithFlows.primaryLocation());
    } else if (issue.line() > 0) {
      problem.addProperty("startLine", issue.line());
    }
  }

  /**
   * Columns are shifted up by one, so column 4 is written as 5. A line-only location writes
   * startLine alone.
   */
  private static void addLocation(JsonObject problem, IssueLocation location) {
    problem.addProperty("startLine", location.startLine());
    if (!location.isLineLocation()) {
      problem.addProperty("startColumn", location.startColumn() + 1);
      problem.addProperty("endLine", location.endLine());
      problem.addProperty("endColumn", location.endColumn() + 1);
    }
  }
}
