/*
 * Runs a three-stage hardware-design analysis through Yosys for a Sonar sensor. execute prepares a
 * work directory with logs, RTLIL and block-diagram folders, then writes three Tcl scripts in turn
 * and runs each through a fresh YosysDesign whose log goes to output.log. Each script appends
 * "step: passed" lines to steps.log, and after each stage checkYosysOutput reloads that file and
 * throws for the first expected step that is missing. Between the second and third stages the
 * results are read into a BugFinderOutput and filtered by the configured resets and exclusions,
 * and the graph script is built from the filtered crossings. Finally container source paths in the
 * log are rewritten and a UTC timestamp file is written; the setters must be called before
 * execute, because the scripts read them while being built.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;
import com.briratec.yosys.api.Yosys;
import com.briratec.yosys.api.YosysDesign;
import com.briratec.yosys.objects.YosysCDC;
import com.briratec.yosys.objects.YosysRDC;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.config.Configuration;

public class BugFinder {
  private static final Logger LOG = LoggerFactory.getLogger(BugFinder.class);
  /**
   * Names given to `design -save` and `design -load`, so several transformed copies of one design
   * coexist in a single Yosys session and each rule can run on the variant it needs.
   */
  private static final String DESIGN_READ_AND_HIERARCHY = "read_hierarchy";
  private static final String DESIGN_PROC_AND_HLP_OPT = "proc_and_hlp_opt";
  private static final String DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT = "proc_and_flatten_and_opt";
  private static final String DESIGN_PROC_AND_HLP_OPT_AND_ALL_MODULE_FLATTEN = "proc_and_hlp_opt_and_all_module_flatten";
  private static final String DESIGN_CLOCK_DOMAINS = "clock_domains";
  private static final String DESIGN_PROC_NOOPT_AND_OPT = "proc_noopt_and_opt";
  /**
   * Step keys written to steps.log by logToSteps and looked up by checkYosysOutput; a key is
   * present only if the script reached the matching echo line.
   */
  private static final String STEP_READ = "read";
  private static final String STEP_SYNTHESIZED_OBJECTS = "synthesized_objects";
  private static final String STEP_HIERARCHY = "hierarchy";
  private static final String STEP_METRICS = "metrics";
  private static final String STEP_RULES = "rules";
  private static final String STEP_GRAPHS = "graphs";
  /**
   * sanitizeLog replaces each occurrence of this prefix with the workspace prefix, e.g.
   * "/usr/src/rtl/top.vhd" becomes "./rtl/top.vhd".
   */
  private static final String CONTAINER_SOURCE_PREFIX = "/usr/src/";
  private static final String WORKSPACE_SOURCE_PREFIX = "./";
  /**
   * Ready-made Tcl lines that aggregateTclRuleScripts chains between design saves and loads to
   * derive the variants named above.
   */
  private static final String PROC_AND_HLP_OPT = "yosys proc -noopt\nyosys hlp_opt\n";
  private static final String PROC_NOOPT = "yosys proc -noopt\n";
  private static final String OPT = "yosys opt\n";
  private static final String FLATTEN = "yosys flatten -scopename\n";
  private static final String FLATTEN_NO_CLEANUP = "yosys flatten -scopename -nocleanup\n";
  private static final String RENAME = "yosys rename -wire\n";
  /**
   * Clears keep_hierarchy on modules and on all other objects, so the later flatten passes may
   * inline the modules.
   */
  private static final String UNSET_KEEP_HIERARCHY = "yosys setattr -mod -unset keep_hierarchy\n"
    + "yosys setattr -unset keep_hierarchy\n";

  private final Configuration config;
  private final String serverId;
  private final String lintyUltraLicense;
  private final File bugfinderWorkDir;
  private String topModule;
  private final Path logsDirPath;
  private final Path rtlilDirPath;
  private final Path blockDiagramsPath;
  private final Path logOutputFilePath;
  private final Path designInformationDate;
  private final Path logStepsFilePath;
  private final Path mainTclBuildScriptPath;
  private final Path graphTclBuildScriptPath;
  private final Path nonSynthesizedObjectsTclBuildScriptPath;
  private final LintyPaths lintyPaths;
  /**
   * A null value leaves the matching rule out of the rule script; only the setters give these a
   * value.
   */
  private Integer numberOfTopLevelInputRegistrations;
  private Integer numberOfLowLevelInputRegistrations;
  private Integer minimumSynchronizerFlipFlops;
  /**
   * Start as the parse of an empty string and are replaced wholesale by the setters; execute
   * applies them to the output after the main stage.
   */
  private SynchronousResets synchronousResets = SynchronousResets.parse("");
  private CrossingExclusions cdcExclusions = CrossingExclusions.parse("");
  private CrossingExclusions rdcExclusions = CrossingExclusions.parse("");

  /**
   * Only reads configuration and derives paths: server id and license default to empty, and every
   * file path hangs off the work dir from LintyPaths; nothing is created on disk until execute.
   */
  public BugFinder(SensorContext context) {
    this.config = context.config();
    this.serverId = context.config().get("sonar.core.id").orElse("");
    this.lintyUltraLicense = context.config().get("linty.ultra.license").orElse("");
    this.lintyPaths = new LintyPaths(this.config);
    this.bugfinderWorkDir = this.lintyPaths.bugfinderWorkDir();
    this.logsDirPath = Paths.get(bugfinderWorkDir + File.separator + "logs");
    this.rtlilDirPath = Paths.get(bugfinderWorkDir + File.separator + "rtlil");
    this.blockDiagramsPath = Paths.get(bugfinderWorkDir + File.separator + "block_diagrams");
    this.logOutputFilePath = Paths.get(this.logsDirPath + File.separator + "output.log");
    this.designInformationDate = Paths.get(bugfinderWorkDir + File.separator + "design_information_date.txt");
    this.logStepsFilePath = Paths.get(this.logsDirPath + File.separator + "steps.log");
    this.mainTclBuildScriptPath = Paths.get(bugfinderWorkDir + File.separator + "build.tcl");
    this.graphTclBuildScriptPath = Paths.get(bugfinderWorkDir + File.separator + "graphs.tcl");
    this.nonSynthesizedObjectsTclBuildScriptPath = Paths.get(bugfinderWorkDir + File.separator
      + "build_non_synthesized_objects.tcl");
  }

  public void setNumberOfTopLevelInputRegistrations(int numberOfRegistrations) {
    this.numberOfTopLevelInputRegistrations = numberOfRegistrations;
  }

  public void setNumberOfLowLevelInputRegistrations(int numberOfRegistrations) {
    this.numberOfLowLevelInputRegistrations = numberOfRegistrations;
  }

  public void setMinimumSynchronizerFlipFlops(int minimumFlipFlops) {
    this.minimumSynchronizerFlipFlops = minimumFlipFlops;
  }

  public void setSynchronousResets(String synchronousResets) {
    this.synchronousResets = SynchronousResets.parse(synchronousResets);
  }

  public void setCdcExclusions(String exclusions) {
    this.cdcExclusions = CrossingExclusions.parse(exclusions);
  }

  public void setRdcExclusions(String exclusions) {
    this.rdcExclusions = CrossingExclusions.parse(exclusions);
  }

  public BugFinderOutput execute() throws BugFinderException {
    try {
      // createRtlilDir, createBlockDiagramsDir and createLogFiles use createDirectory and
      // createFile, which fail on existing entries, so execute expects a fresh work dir and the
      // work dir must be created first.
      createWorkDir();
      createRtlilDir();
      createBlockDiagramsDir();
      createLogFiles();
      createLicenseFiles();

      LOG.info("Initializing Yosys...");
      // Yosys is initialized with the license and server id before any YosysDesign is constructed.
      Yosys.initialize(lintyUltraLicense, serverId);
      LOG.info("Yosys initialized successfully");

      // The top module is needed by the first script, so a missing property stops the run before
      // any Yosys pass.
      if (config.get("sonar.hdl.topModule").isPresent())
        topModule = config.get("sonar.hdl.topModule").get();
      else
        throw new LintyException("[BUGFINDER] sonar.hdl.topModule property is not set");

      // Each stage gets its own YosysDesign closed by try-with-resources, so designs saved in one
      // stage are not loaded by the next; the graph stage therefore reads clock_domains.rtlil back
      // from disk.
      try (YosysDesign designNonSynthesizedObjects = this.initDesign()) {
        createNonSynthesizedObjectsTclBuildScript();
        start("Detecting non-synthesized objects...");
        try {
          // An IllegalStateException from the pass is swallowed here; failure is detected instead
          // by stop, which looks for the markers the script writes only when it gets that far.
          designNonSynthesizedObjects.callPass(new String[] {"tcl", nonSynthesizedObjectsTclBuildScriptPath.toAbsolutePath().toString()});
        } catch (IllegalStateException ignored) {
        } finally {
          // Runs in finally, so missing markers become a descriptive LintyException whether or not
          // the pass threw.
          stop(Set.of(STEP_READ, STEP_SYNTHESIZED_OBJECTS));
        }
      }

      try (YosysDesign designBuild = this.initDesign()) {
        createMainTclBuildScript();
        start("Detecting issues...");
        try {
          designBuild.callPass(new String[] {"tcl", mainTclBuildScriptPath.toAbsolutePath().toString()});
        } catch (IllegalStateException ignored) {
        } finally {
          // STEP_RULES is written but not checked; since the rule block runs before the metrics
          // marker, a failure among the rules shows up as missing metrics.
          stop(Set.of(STEP_HIERARCHY, STEP_METRICS));
        }

      }
      // Built only after the main stage has written its result files; the filters run before the
      // graph script is generated, so excluded crossings get no graph.
      BugFinderOutput bugFinderOutput = new BugFinderOutput(config);
      bugFinderOutput.removeSynchronousResets(synchronousResets);
      bugFinderOutput.removeExcludedCdcs(cdcExclusions);
      bugFinderOutput.removeExcludedRdcs(rdcExclusions);

      try (YosysDesign designGraphs = this.initDesign()) {
        createGraphTclBuildScript(bugFinderOutput);
        start("Generating graphs...");
        try {
          designGraphs.callPass(new String[] {"tcl", graphTclBuildScriptPath.toAbsolutePath().toString()});
        } catch (IllegalStateException ignored) {
        } finally {
          // STEP_GRAPHS is written at the end of the graph script, so a graph stage that stopped
          // early is reported here.
          stop(Set.of(STEP_GRAPHS));
        }
      }

      // Runs after all three stages, because every stage appends to output.log.
      sanitizeLog();
      writeDesignInformationDateFile();
      return bugFinderOutput;
    } catch (IOException | InterruptedException e) {
      // Restore interrupted state...
      if (e instanceof InterruptedException)
        Thread.currentThread().interrupt();
      throw new BugFinderException(e);
    }
  }

  /**
   * Every design logs to the same output.log, so the three stages accumulate in one file that
   * sanitizeLog later rewrites.
   */
  private YosysDesign initDesign() {
    return new YosysDesign(logOutputFilePath.toFile());
  }

  /**
   * Lines in steps.log such as "read: passed" load into Properties as key "read" with value
   * "passed"; only the presence of each key is tested. The checks run in a fixed order, so only
   * the earliest missing step among those asked for is reported, and an unreadable steps file
   * becomes a LintyException without its cause.
   */
  private void checkYosysOutput(Set<String> stepsToCheck) {
    try (InputStream input = new FileInputStream(this.logStepsFilePath.toFile())) {
      // create steps properties object
      Properties properties = new Properties();
      // load all the properties from this file
      properties.load(input);
      String requestSupport = "Or request support by sending an email to support@hdl-tools.example\n";
      String checkYosysOutput = "Check Yosys output: "
        + FileUtils.sanitizedPath(this.logOutputFilePath.toAbsolutePath().toString()) + "\n";

      // A missing read marker means the read command in the prefix of the script failed, so the
      // message points at the read file.
      if (stepsToCheck.contains(STEP_READ) && !properties.containsKey(STEP_READ))
        throw new LintyException("""


          Your VHDL/Verilog files cannot be read.
          Check Yosys build script:\s"""
          + FileUtils.sanitizedPath(this.lintyPaths.yosysReadFile().getAbsolutePath()) + "\n"
          + checkYosysOutput
          + "See https://doc.hdl-tools.example/doc/scan_bugfinder.html\n"
          + requestSupport);

      // Read passed but the synthesized-objects pass did not finish; the message still points at
      // the read file.
      if (stepsToCheck.contains(STEP_SYNTHESIZED_OBJECTS) && !properties.containsKey(STEP_SYNTHESIZED_OBJECTS))
        throw new LintyException("""


          Your IP cannot be elaborated.
          Check Yosys build script:\s"""
          + FileUtils.sanitizedPath(this.lintyPaths.yosysReadFile().getAbsolutePath()) + "\n"
          + checkYosysOutput
          + "See https://doc.hdl-tools.example/doc/scan_bugfinder.html\n"
          + requestSupport);

      // Only the main script writes this marker, right after applying the hierarchy file, so the
      // message points at that file.
      if (stepsToCheck.contains(STEP_HIERARCHY) && !properties.containsKey(STEP_HIERARCHY))
        throw new LintyException("""


          Hierarchy of your IP cannot be built.
          Check Yosys build script:\s"""
          + FileUtils.sanitizedPath(this.lintyPaths.yosysHierarchyFile().getAbsolutePath()) + "\n"
          + checkYosysOutput
          + "See https://doc.hdl-tools.example/doc/scan_bugfinder.html\n"
          + requestSupport);

      if (stepsToCheck.contains(STEP_METRICS) && !properties.containsKey(STEP_METRICS))
        throw new LintyException("""


          Your IP metrics cannot be computed.
          """ + checkYosysOutput
          + requestSupport);

      if (stepsToCheck.contains(STEP_RULES) && !properties.containsKey(STEP_RULES))
        throw new LintyException("""


          BugFinder rules cannot be checked.
          """ + checkYosysOutput
          + requestSupport);

      if (stepsToCheck.contains(STEP_GRAPHS) && !properties.containsKey(STEP_GRAPHS))
        throw new LintyException("""


          BugFinder graphs cannot be generated.
          """ + checkYosysOutput
          + requestSupport);

    } catch (IOException ex) {
      throw new LintyException("Cannot read " + this.logStepsFilePath + " file");
    }
  }

  private void createWorkDir() throws IOException {
    Files.createDirectories(this.bugfinderWorkDir.toPath());
  }

  /**
   * createFile throws if either log already exists, so two runs cannot share a work dir.
   */
  private void createLogFiles() throws IOException {
    Files.createDirectories(logsDirPath);
    Files.createFile(logOutputFilePath);
    Files.createFile(logStepsFilePath);
  }

  /**
   * Writes the license, the raw server id and the SHA-1 hex of the lower-cased server id as plain
   * files in the work dir.
   */
  private void createLicenseFiles() throws IOException {
    Files.writeString(Paths.get(bugfinderWorkDir + File.separator + "linty_ultra.txt"), lintyUltraLicense);
    Files.writeString(Paths.get(bugfinderWorkDir + File.separator + "server_id.txt"), serverId);
    Files.writeString(Paths.get(bugfinderWorkDir + File.separator + "server_id_sha1.txt"), getSha1(serverId.toLowerCase()));
  }

  /**
   * SHA-1 of the UTF-8 bytes, returned as 40 lowercase hex characters; the exception path is
   * reached only if the runtime lacks SHA-1.
   */
  private static String getSha1(String input) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      byte[] encodedHash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
      return bytesToHex(encodedHash);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("SHA-1 algorithm not found", e);
    }
  }

  /**
   * `0xff & b` turns a negative byte such as -1 into 255, giving "ff" rather than a sign-extended
   * "ffffffff"; single digits are padded, so byte 10 gives "0a" and every byte yields exactly two
   * characters.
   */
  private static String bytesToHex(byte[] hash) {
    StringBuilder hexString = new StringBuilder(2 * hash.length);
    for (byte b : hash) {
      String hex = Integer.toHexString(0xff & b);
      if (hex.length() == 1) {
        hexString.append('0');
      }
      hexString.append(hex);
    }
    return hexString.toString();
  }

  private void createRtlilDir() throws IOException {
    Files.createDirectory(rtlilDirPath);
  }

  private void createBlockDiagramsDir() throws IOException {
    Files.createDirectory(blockDiagramsPath);
  }

  /**
   * Shared prefix of the first two scripts: timestamped logging, Yosys commands imported into Tcl,
   * front-end settings, every wire marked keep, then the read command and the read marker, so
   * steps.log records whether reading succeeded before anything else runs.
   */
  private StringBuilder tclScriptInit() {
    return new StringBuilder()
      .append("yosys logger -time\n")
      .append("yosys -import\n")
      .append(yosysCommand("verific -cfg db_cse 0"))
      .append(yosysCommand("verific -cfg db_infer_wide_muxes_post_elaboration 0"))
      .append(yosysCommand("verific -set-warning VHDL-1241"))
      .append(yosysCommand("verific -set-warning VHDL-1045"))
      .append(yosysCommand("verific -set-warning VERI-1906"))
      .append(yosysCommand("setattr -set keep 1 w:\\*"))
      .append("\n\n")
      .append(yosysCommandWithoutNewLine("hlp_read -read "))
      .append(this.lintyPaths.yosysReadFile().getAbsolutePath())
      .append("\n")
      .append(logToSteps(STEP_READ))
      .append("\n\n");
  }

  /**
   * Runs the synthesized-objects pass on the top module, passing hierarchy parameters when the
   * hierarchy file has any, e.g. "-top top -params WIDTH:8"; an empty parameter string adds
   * nothing.
   */
  private void createNonSynthesizedObjectsTclBuildScript() throws IOException {
    LOG.info("Creating Non-synthesized-objects TCL build script: {}",
      FileUtils.sanitizedPath(nonSynthesizedObjectsTclBuildScriptPath.toAbsolutePath().toString()));
    StringBuilder content = tclScriptInit();
    String synthesizedObjectsParams = retrieveHierarchyParameters();
    synthesizedObjectsParams = synthesizedObjectsParams.isEmpty() ? "" : " -params "
      + synthesizedObjectsParams;
    content
      .append(this.callPass("hlp_synthesized_objects", "-top " + this.topModule + synthesizedObjectsParams))
      .append(logToSteps(STEP_SYNTHESIZED_OBJECTS))
      .append("\n");
    Files.writeString(nonSynthesizedObjectsTclBuildScriptPath, content);
  }

  /**
   * Reads, applies the hierarchy file, clears keep_hierarchy, marks hierarchy, runs every rule and
   * finally writes stat JSON from the proc and hlp_opt variant. The metrics marker is the last
   * line, so its presence means the whole script ran.
   */
  private void createMainTclBuildScript() throws IOException {
    LOG.info("Creating Main TCL build script: {}", FileUtils.sanitizedPath(mainTclBuildScriptPath.toAbsolutePath().toString()));

    StringBuilder content = tclScriptInit()
      .append(yosysCommandWithoutNewLine("hlp_hierarchy -hierarchy "))
      .append(this.lintyPaths.yosysHierarchyFile().getAbsolutePath())
      .append("\n")
      .append(UNSET_KEEP_HIERARCHY)
      .append(logToSteps(STEP_HIERARCHY))
      .append("\n\n")
      .append(aggregateTclRuleScripts())
      .append("\n\n")
      .append("yosys logger -notime\n")
      .append(executeRule("tee -q -o " + bugfinderWorkDir + File.separator + "custom_metrics.json stat -json\n", DESIGN_PROC_AND_HLP_OPT))
      .append("yosys logger -time\n")
      .append(logToSteps(STEP_METRICS))
      .append("\n");

    Files.writeString(mainTclBuildScriptPath, content);
  }

  /**
   * Reloads the annotated design from clock_domains.rtlil, writes one JSON per group of clock or
   * reset domain crossings and then the custom graphs. The three output directories are made with
   * createDirectory, so this method fails if they already exist.
   */
  private void createGraphTclBuildScript(BugFinderOutput bugFinderOutput) throws IOException {
    LOG.info("Creating Graph TCL build script: {}", FileUtils.sanitizedPath(graphTclBuildScriptPath.toAbsolutePath().toString()));

    Path cdcsDir = Paths.get(bugfinderWorkDir + File.separator + "cdcs");
    Files.createDirectory(cdcsDir);
    Path rdcsDir = Paths.get(bugfinderWorkDir + File.separator + "rdcs");
    Files.createDirectory(rdcsDir);
    Path customGraphsDir = Paths.get(bugfinderWorkDir + File.separator + "custom_graphs");
    Files.createDirectory(customGraphsDir);

    StringBuilder content = new StringBuilder();
    content.append("yosys read_rtlil ")
      .append(Paths.get(this.rtlilDirPath + File.separator + "clock_domains.rtlil"))
      .append("\n\n");

    // cdcs
    Map<String, List<YosysCDC>> cdcsAsMap = new HashMap<>();
    for (YosysCDC cdc : bugFinderOutput.cdcs()) {
      // Aggregate CDCs with same full clock domains into a single graph json file
      String key = cdc.fullOriginClockDomain() + ";" + cdc.fullTargetClockDomain();
      if (cdcsAsMap.containsKey(key))
        cdcsAsMap.get(key).add(cdc);
      else {
        List<YosysCDC> cdcList = new ArrayList<>();
        cdcList.add(cdc);
        cdcsAsMap.put(key, cdcList);
      }
    }

    // Keys are sorted because HashMap order is unspecified; this keeps cdcs_1.json, cdcs_2.json
    // numbering stable for the same set of domain pairs. The counter starts at 1.
    int i = 0;
    for (String key : cdcsAsMap.keySet().stream().sorted().toList()) {
      i++;
      // Resets the accumulating selection "all" to empty so each group's file holds only its own
      // crossings.
      content.append("yosys select -clear\n")
             .append("yosys select -none\n")
             .append("yosys select -set all %\n");
      for (YosysCDC cdc : cdcsAsMap.get(key)) {
        // cdc_in is the input cone of the target cell and cdc_out the output cone of the origin
        // cell; their intersection plus both cells is the path between them, widened with %x to
        // neighbouring cells and merged into "all". The doubled %% in the format string becomes a
        // single % in Tcl.
        content.append(String.format("""
                  yosys select -clear
                  yosys select -set cdc_in {c:%s} %%ci %%cie*
                  yosys select -set cdc_out {c:%s} %%co %%coe*
                  yosys select -set cdc @cdc_in @cdc_out %%i {c:%s} {c:%s}
                  yosys select @cdc @cdc c:* %%i %%x %%u
                  yosys select -set cdc %%
                  yosys select @all @cdc %%u
                  yosys select -set all %%
                """,
          this.protectString(cdc.target().cell().name()),
          this.protectString(cdc.origin().cell().name()),
          this.protectString(cdc.target().cell().name()),
          this.protectString(cdc.origin().cell().name())
        ));
      }
      // One JSON file per domain pair, holding the union of the paths of all its crossings.
      content
        .append("\n")
        .append(String.format("yosys json -noscopeinfo -o \"%s/cdcs_%s.json\" @all\n", cdcsDir, i));
    }

    // rdcs
    Map<String, List<YosysRDC>> rdcsAsMap = new HashMap<>();
    // Same grouping as for CDCs, keyed on the full origin and target domains of each reset
    // crossing.
    for (YosysRDC rdc : bugFinderOutput.rdcs()) {
      // Aggregate RDCs with same full clock domains into a single graph json file
      String key = rdc.fullOriginClockDomain() + ";" + rdc.fullTargetClockDomain();
      if (rdcsAsMap.containsKey(key))
        rdcsAsMap.get(key).add(rdc);
      else {
        List<YosysRDC> rdcList = new ArrayList<>();
        rdcList.add(rdc);
        rdcsAsMap.put(key, rdcList);
      }
    }

    int j = 0;
    // Sorted for the same stable rdcs_N.json numbering as the CDC files.
    for (String key : rdcsAsMap.keySet().stream().sorted().toList()) {
      j++;
      content.append("yosys select -clear\n")
             .append("yosys select -none\n")
             .append("yosys select -set all %\n");
      for (YosysRDC rdc : rdcsAsMap.get(key)) {
        // Same cone intersection as for CDCs, applied to the reset crossing's origin and target
        // cells.
        content.append(String.format("""
                  yosys select -clear
                  yosys select -set rdc_in {c:%s} %%ci %%cie*
                  yosys select -set rdc_out {c:%s} %%co %%coe*
                  yosys select -set rdc @rdc_in @rdc_out %%i {c:%s} {c:%s}
                  yosys select @rdc @rdc c:* %%i %%x %%u
                  yosys select -set rdc %%
                  yosys select @all @rdc %%u
                  yosys select -set all %%
                """,
          this.protectString(rdc.target().cell().name()),
          this.protectString(rdc.origin().cell().name()),
          this.protectString(rdc.target().cell().name()),
          this.protectString(rdc.origin().cell().name())
        ));
      }
      content.append("\n")
             .append(String.format("yosys json -noscopeinfo -o \"%s/rdcs_%s.json\" @all\n", rdcsDir, j));
    }

    // Custom graphs come before the final marker, so a failing custom command leaves STEP_GRAPHS
    // unwritten and stop reports it.
    appendCustomGraphs(content, customGraphsDir);

    content.append("\n")
      .append(logToSteps(STEP_GRAPHS));
    Files.writeString(graphTclBuildScriptPath, content);
  }

  private void appendCustomGraphs(StringBuilder content, Path customGraphsDir) {
    if (!CustomGraphs.exists(config)) {
      LOG.info("No custom graphs to generate.");
      return;
    }

    for (CustomGraph graph : CustomGraphs.read(config)) {
      Path output = customGraphsDir.resolve(graph.fileName() + ".lintygraph");
      content.append("yosys select -clear\n");
      for (String line : graph.command().split(";")) {
        String command = line.trim();
        if (!command.isEmpty()) {
          if (command.startsWith("yosys "))
            command = command.substring("yosys ".length());
          content.append("yosys ").append(protectTcl(command)).append("\n");
        }
      }
      content
        .append("yosys write_json -noscopeinfo -selected \"")
        .append(protectTcl(output.toAbsolutePath().toString()))
        .append("\"\n\n");
    }
  }

  /**
   * Backslashes are escaped first so the backslashes added for the other characters are not
   * doubled. E.g. "a$b[0]" becomes "a\$b\[0\]", which blocks Tcl variable and command
   * substitution.
   */
  private String protectTcl(String value) {
    return value
      .replace("\\", "\\\\")
      .replace("$", "\\$")
      .replace("[", "\\[")
      .replace("]", "\\]");
  }

  /**
   * Derives five saved variants from the freshly read design: as read, proc plus hlp_opt, proc
   * with flatten and opt from the read copy, module-wise flatten of the hlp_opt copy, and proc
   * with opt from the read copy. Every load must follow the save it names.
   */
  private String aggregateTclRuleScripts() throws IOException {
    StringBuilder script = new StringBuilder();

    script
      .append(saveYosysDesign(DESIGN_READ_AND_HIERARCHY))
      .append(dumpRtlil(Paths.get(this.rtlilDirPath + File.separator + "read_hierarchy.rtlil")))
      .append(PROC_AND_HLP_OPT)
      .append(saveYosysDesign(DESIGN_PROC_AND_HLP_OPT))
      .append(dumpRtlil(Paths.get(this.rtlilDirPath + File.separator + "read_hierarchy_proc_hlp_opt.rtlil")))
      .append(loadYosysDesign(DESIGN_READ_AND_HIERARCHY))
      .append(PROC_NOOPT)
      .append(FLATTEN)
      .append(OPT)
      .append(RENAME)
      .append(saveYosysDesign(DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT))
      .append(dumpRtlil(Paths.get(this.rtlilDirPath + File.separator + "read_hierarchy_proc_flatten_opt.rtlil")))
      .append(loadYosysDesign(DESIGN_PROC_AND_HLP_OPT))
      .append(FLATTEN_NO_CLEANUP)
      .append(saveYosysDesign(DESIGN_PROC_AND_HLP_OPT_AND_ALL_MODULE_FLATTEN))
      .append(dumpRtlil(Paths.get(this.rtlilDirPath + File.separator + "read_hierarchy_proc_hlp_opt_flatten_by_module.rtlil")))
      .append(loadYosysDesign(DESIGN_READ_AND_HIERARCHY))
      .append(PROC_NOOPT)
      .append(OPT)
      .append(RENAME)
      .append(saveYosysDesign(DESIGN_PROC_NOOPT_AND_OPT))
      .append("\n");

    // executeRule loads the named variant before each rule, so a pass that changes the design does
    // not affect the next rule.
    script.append(executeRule("yosys write_json -noscopeinfo " + this.bugfinderWorkDir + "/design.json\n", DESIGN_PROC_NOOPT_AND_OPT));
    script.append(executeRule(this.callPass("hlp_design_hierarchy"), DESIGN_READ_AND_HIERARCHY));
    script.append(executeRule(this.callPass("hlp_modules"), DESIGN_READ_AND_HIERARCHY));
    script.append(executeRule(this.callPass("hlp_libraries"), DESIGN_READ_AND_HIERARCHY));
    script.append(executeRule(this.callPass("hlp_unregistered_output_ports"), DESIGN_PROC_AND_HLP_OPT_AND_ALL_MODULE_FLATTEN));

    // Optional input-registration checks run only when the matching setter was called; the level
    // count goes straight onto the command line.
    if (this.numberOfTopLevelInputRegistrations != null)
      script.append(executeRule("yosys hlp_unregistered_input_ports -checkTopModule -levels "
        + this.numberOfTopLevelInputRegistrations + " -outputdir " + this.bugfinderWorkDir + " -outputFile "
        + "unregistered_top_level_input_ports\n", DESIGN_PROC_AND_HLP_OPT));

    if (this.numberOfLowLevelInputRegistrations != null)
      script.append(executeRule("yosys hlp_unregistered_input_ports -checkNonTopModules -levels "
        + this.numberOfLowLevelInputRegistrations + " -outputdir " + this.bugfinderWorkDir + " -outputFile "
        + "unregistered_low_level_input_ports\n", DESIGN_PROC_AND_HLP_OPT));

    script.append(executeRule("yosys hlp_block_diagrams -outputdir " + this.blockDiagramsPath + "\n", DESIGN_PROC_AND_HLP_OPT));

    script.append(executeRule(this.callPass("hlp_unconnected_ports"), DESIGN_PROC_AND_HLP_OPT_AND_ALL_MODULE_FLATTEN));
    script.append(executeRule(this.callPass("hlp_directly_connected_ports"), DESIGN_PROC_AND_HLP_OPT_AND_ALL_MODULE_FLATTEN));
    script.append(executeRule(this.callPass("hlp_constant_output_ports"), DESIGN_PROC_AND_HLP_OPT_AND_ALL_MODULE_FLATTEN));
    script.append(executeRule(this.callPass("hlp_ff_no_reset"), DESIGN_PROC_AND_HLP_OPT));

    script.append(executeRule(this.callPass("hlp_aliases"), DESIGN_PROC_NOOPT_AND_OPT));
    // FSM detection on the as-read copy: the setattr selection takes all wires, removes ports and
    // wires already carrying fsm_encoding, and keeps those with an enum_value_ attribute, marking
    // them "auto" before fsm_detect and fsm_extract.
    script.append(executeRule(this.yosysCommand("proc")
      + this.yosysCommand("bmuxmap -pmux")
      + this.yosysCommand("setattr -set fsm_encoding {\"auto\"} w:\\* x:* %d a:fsm_encoding %d a:enum_value_* %i")
      + this.yosysCommand("opt -nodffe -nosdff")
      + this.yosysCommand("fsm_detect -ignore-self-reset")
      + this.yosysCommand("fsm_extract")
      + this.callPass("hlp_fsm"), DESIGN_READ_AND_HIERARCHY));
    // Dumps the design as left by the FSM passes, not a saved variant.
    script.append(dumpRtlil(Paths.get(this.rtlilDirPath + File.separator + "fsm.rtlil")));

    // combinational loops
    // passed at DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT
    Path loopsDirectory = Paths.get(this.bugfinderWorkDir + File.separator + "combinational_loops");
    // createDirectory fails if the folder exists, so this method can be called once per work dir.
    Files.createDirectory(loopsDirectory);
    // The loop pass writes combinational_loops.csv whose first line is the loop count; for a count
    // of 3 the Tcl loop selects cells whose loop id attribute contains |1|, |2| and |3| and writes
    // combinational_loop_1.json to combinational_loop_3.json.
    script.append(executeRule(this.callPass("hlp_combinational_loops"), DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT))
      .append(String.format("""
        set f [open "%s/combinational_loops.csv" r]
        set number_of_loops [lindex [split [read $f] "\\n"] 0]
        for {set i 1} {$i <= $number_of_loops} {incr i} {
            yosys select -set loop a:combinational_loop_id=*|$i|*
            yosys select @loop @loop c:* %%i %%x %%u
            yosys json -noscopeinfo -o %s/combinational_loop_$i.json
        }
        close $f
        """, this.bugfinderWorkDir, loopsDirectory));

    // clock and reset domains
    script.append(executeRule(this.callPass("hlp_clock_reset_enable_domains"), DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT))
      .append(this.saveYosysDesign(DESIGN_CLOCK_DOMAINS))
      .append(dumpRtlil(Paths.get(this.rtlilDirPath + File.separator + "clock_domains.rtlil")));

    // unsynchronized async reset releases
    // passed at DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT
    if (this.minimumSynchronizerFlipFlops != null)
      script.append(executeRule(this.callPass("hlp_unsynchronized_async_reset_release",
        "-min " + this.minimumSynchronizerFlipFlops), DESIGN_PROC_NOOPT_AND_FLATTEN_AND_OPT));

    // passed at DESIGN_CLOCK_DOMAINS
    script.append(executeRule("yosys hlp_aliases -outputdir " + this.bugfinderWorkDir
        + " -outputFile aliases_flattened\n", DESIGN_CLOCK_DOMAINS))
      .append(executeRule(this.callPass("hlp_signals"), DESIGN_CLOCK_DOMAINS))
      .append(this.logToSteps(STEP_RULES));

    // The rules marker is the last line of this block, so it is present only if every rule above
    // ran.
    return script.toString();
  }

  /**
   * start only logs the label; stop turns missing step markers into exceptions. Together they
   * bracket each stage.
   */
  private void start(String label) throws IOException {
    LOG.info("{}", label);
  }

  private void stop(Set<String> stepsToCheck) throws InterruptedException, IOException {
    checkYosysOutput(stepsToCheck);
  }

  /**
   * NoSuchFileException must be caught before IOException because it is a subclass; a missing log
   * is reported as unreadable, and any other failure as unwritable.
   */
  private void sanitizeLog() {
    try {
      sanitizeLog(logOutputFilePath);
    } catch (NoSuchFileException e) {
      throw new LintyException("Cannot read file " + FileUtils.sanitizedPath(logOutputFilePath.toAbsolutePath().toString()), e);
    } catch (IOException e) {
      throw new LintyException("Cannot write file " + FileUtils.sanitizedPath(logOutputFilePath.toAbsolutePath().toString()), e);
    }
  }

  /**
   * Streams into a sibling ".tmp" file and then moves it over the log, so the original stays
   * intact until the move; on failure the temp file is deleted and the exception rethrown.
   */
  static void sanitizeLog(Path log) throws IOException {
    Path rewritten = log.resolveSibling(log.getFileName().toString() + ".tmp");
    try (Reader reader = Files.newBufferedReader(log, StandardCharsets.UTF_8);
      Writer writer = Files.newBufferedWriter(rewritten, StandardCharsets.UTF_8)) {
      replaceContainerPaths(reader, writer);
    } catch (IOException e) {
      Files.deleteIfExists(rewritten);
      throw e;
    }

    try {
      moveReplacing(rewritten, log);
    } catch (IOException e) {
      Files.deleteIfExists(rewritten);
      throw e;
    }
  }

  /**
   * Reads 8192 characters at a time; pending carries over a tail that might be the start of the
   * prefix, so a match split across two reads is still replaced. The last call with end set
   * flushes whatever remains.
   */
  static void replaceContainerPaths(Reader reader, Writer writer) throws IOException {
    char[] buffer = new char[8192];
    StringBuilder pending = new StringBuilder();
    int read;
    while ((read = reader.read(buffer)) >= 0) {
      pending.append(buffer, 0, read);
      writeReplaced(pending, writer, false);
    }
    writeReplaced(pending, writer, true);
  }

  private static void writeReplaced(StringBuilder pending, Writer writer, boolean end) throws IOException {
    if (pending.isEmpty()) {
      return;
    }

    String chunk = pending.toString();
    // Holds back a possible partial prefix at the end, e.g. text ending "/usr/s" keeps those 6
    // characters for the next read.
    int safeEnd = end ? chunk.length() : chunk.length() - unreplacedTail(chunk);
    // Zero or less when all pending text could be the start of a prefix; it waits for more input.
    if (safeEnd <= 0) {
      return;
    }

    writer.write(chunk.substring(0, safeEnd).replace(CONTAINER_SOURCE_PREFIX, WORKSPACE_SOURCE_PREFIX));
    pending.delete(0, safeEnd);
  }

  /**
   * First finds the end of the last full match, then returns the longest suffix after it that
   * equals a leading part of the prefix, at most 8 characters for the 9-character prefix. E.g.
   * "abc/usr" gives 4 and "x/usr/src/" gives 0. Skipping past the last match stops its trailing
   * "/" being held back, which would cut the match in two.
   */
  private static int unreplacedTail(String text) {
    int lastMatchEnd = 0;
    for (int searchFrom = 0; searchFrom <= text.length() - CONTAINER_SOURCE_PREFIX.length();
      searchFrom = lastMatchEnd) {
      int found = text.indexOf(CONTAINER_SOURCE_PREFIX, searchFrom);
      if (found < 0) {
        break;
      }
      lastMatchEnd = found + CONTAINER_SOURCE_PREFIX.length();
    }

    int available = text.length() - lastMatchEnd;
    int max = Math.min(available, CONTAINER_SOURCE_PREFIX.length() - 1);
    for (int length = max; length > 0; length--) {
      if (text.regionMatches(text.length() - length, CONTAINER_SOURCE_PREFIX, 0, length)) {
        return length;
      }
    }
    return 0;
  }

  /**
   * Falls back to a plain replacing move when the file system cannot move atomically.
   */
  private static void moveReplacing(Path source, Path target) throws IOException {
    try {
      Files.move(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    } catch (AtomicMoveNotSupportedException e) {
      Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * Written only after a complete run, as an ISO-8601 UTC timestamp ending in "Z".
   */
  private void writeDesignInformationDateFile() {
    try {
      Files.writeString(
        this.designInformationDate,
        OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        StandardCharsets.UTF_8
      );
    } catch (IOException e) {
      throw new LintyException("Cannot write file " + FileUtils.sanitizedPath(this.designInformationDate.toAbsolutePath().toString()), e);
    }
  }

  private String yosysCommand(String command) {
    return yosysCommandWithoutNewLine(command + "\n");
  }

  private String yosysCommandWithoutNewLine(String command) {
    return "yosys " + command;
  }

  /**
   * The marker is appended by a shell echo, e.g. "read: passed" to steps.log, in the form
   * checkYosysOutput parses as a property.
   */
  private String logToSteps(String step) {
    return this.yosysCommand("exec -- echo \"" + step + ": passed\" >> " + this.logStepsFilePath);
  }

  private String saveYosysDesign(String name) {
    return this.yosysCommand("design -save " + name);
  }

  private String dumpRtlil(Path outputPath) {
    return this.yosysCommand("dump -o " + outputPath.toAbsolutePath());
  }

  private String loadYosysDesign(String name) {
    return this.yosysCommand("design -load " + name);
  }

  private String callPass(String pass) {
    return this.callPass(pass, "");
  }

  /**
   * Every pass writes its results into the work dir; callPass("hlp_modules") yields "yosys
   * hlp_modules  -outputdir <workdir>" with a double space from the empty parameters.
   */
  private String callPass(String pass, String parameters) {
    return "yosys " + pass + " " + parameters + " -outputdir " + this.bugfinderWorkDir + "\n";
  }

  /**
   * Loading the variant first makes every rule start from the saved copy, whatever earlier rules
   * did.
   */
  private String executeRule(String rule, String design) {
    return this.loadYosysDesign(design) + rule + "\n";
  }

  /**
   * Uses only the first line starting with "hierarchy". Each "-chparam" segment starts with a
   * space, so splitting on whitespace leaves an empty first element and the name and value at
   * indexes 1 and 2. E.g. "hierarchy -top t -chparam WIDTH 8 -chparam DEPTH 4" gives
   * "WIDTH:8:DEPTH:4".
   */
  private String retrieveHierarchyParameters() {
    List<String> params = new ArrayList<>();
    try (var stream = Files.lines(lintyPaths.yosysHierarchyFile().toPath())) {
      for (var line : stream.toList()) {
        if (line.trim().startsWith("hierarchy")) {
          String[] chparam = line.trim().split("-chparam");
          for (int i = 1; i < chparam.length; i++) {
            String[] chparamSplit = chparam[i].split("\\s+");
            params.add(chparamSplit[1]);
            params.add(chparamSplit[2]);
          }
          break;
        }
      }
    } catch (IOException e) {
      throw new LintyException("Cannot read file: " + FileUtils.sanitizedPath(this.lintyPaths.yosysHierarchyFile().getAbsolutePath()), e);
    }

    return String.join(":", params);
  }

  /**
   * Puts a backslash before each backslash or dollar sign, e.g. "a$b" becomes "a\$b", so cell
   * names inside the Tcl braces are matched literally.
   */
  private String protectString(String s) {
    return s.replaceAll("[\\\\$]", "\\\\$0");
  }
}
