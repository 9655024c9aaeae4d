/*
 * Runs the cross-language HDL checks once the VHDL and Verilog analyzers have produced their data.
 * The constructor fixes the set of canonical main files. `execute` then builds the active HDL
 * checks and feeds each one what its marker interfaces ask for: file sets, editor buffers,
 * charset, top-module location, VHDL tree files, Verilog tokens and, when enabled, BugFinder
 * results. Finally it keeps only the cross-file checks, collects their issues from the work
 * directory and saves them. The BugFinder-derived models are kept in fields and exposed through
 * getters, so they are only populated after `execute` has injected them.
 */
package com.briratec.sonar.plugins;

import com.briratec.slang.trees.GenericAlwaysBlock;
import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;
import com.briratec.sonar.plugins.bugfinder.UnsynchronizedAsyncResetReleaseFinding;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderCDCsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderCombinationalLoopsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderDesignHierarchyAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderRDCsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVisitor;
import com.briratec.sonar.plugins.bugfinder.yosys.YosysSetParameters;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.checks.HdlCheckList;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.IdentifierTokensAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleLocationAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleNameAwareVisitor;
import com.briratec.sonar.plugins.hdl.clock.CDCs;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.combinationalloop.CombinationalLoops;
import com.briratec.sonar.plugins.hdl.designhierarchy.DesignHierarchy;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.CrossFileIssueSaver;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.hdl.logiccircuit.DCUtils;
import com.briratec.sonar.plugins.hdl.reset.RDCs;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.linty.license.LicenseChecker;
import com.briratec.sonar.plugins.verilog.checks.helpers.visitors.GenericAlwaysBlocksAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.VhdlFileTreeTuple;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentInstantiationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcessTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlFileTreeTuplesAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ProcessTreeFileAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.CoreProperties;
import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.fs.FilePredicate;
import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

@DependedUpon("hdl-analyzer")
@DependsUpon("verilog-analyzer")
public class HdlCodeAnalyzerSensor extends AbstractCodeAnalyzerSensor {

  private final CheckFactory checkFactory;
  private final FileSystem fileSystem;
  private final Configuration config;
  /**
   * Keyed by canonical file in the file system's iteration order, because a `LinkedHashMap` is
   * used. The value is kept so editor buffer contents can be read later.
   */
  private final Map<File, InputFile> inputFilesToAnalyze;
  /**
   * Live key-set view of `inputFilesToAnalyze`, not a copy.
   */
  private final Set<File> filesToAnalyze;
  private final CanonicalFiles canonicalFiles;
  private final Charset charset;
  private final VhdlCodeAnalyzerSensor vhdlCodeAnalyzerSensor;
  private final VerilogCodeAnalyzerSensor verilogCodeAnalyzerSensor;
  private final BugFinderSensor bugFinderSensor;
  /**
   * Created in `execute`, so it is null until then.
   */
  private IssueSaver issueSaver;
  /**
   * Holds only the cross-file checks, assigned near the end of `execute`, so it is null before.
   */
  private Set<Check> checks;
  /**
   * Appended to on each `execute` call and never cleared.
   */
  private final List<IssueInterface> issues = new ArrayList<>();

  // BugFinder data
  private @Nullable ClockDomains clockDomains;
  private @Nullable ResetDomains resetDomains;
  private @Nullable EnableDomains enableDomains;
  /**
   * Starts as an empty list rather than null, unlike the other BugFinder fields, and is replaced
   * only when BugFinder injection runs.
   */
  private List<UnsynchronizedAsyncResetReleaseFinding> unsynchronizedAsyncResetRelease = List.of();
  private @Nullable DesignHierarchy designHierarchy;
  private @Nullable CDCs cdcs;
  private @Nullable RDCs rdcs;
  private @Nullable CombinationalLoops combinationalLoops;
  private @Nullable Fsms fsms;

  /**
   * Stays null in HDL Designer mode, where it is never computed, and when no top module is
   * configured.
   */
  private HdlIssueLocation topModuleLocation;

  public HdlCodeAnalyzerSensor(FileSystem fileSystem, CheckFactory checkFactory, Configuration config, VhdlCodeAnalyzerSensor vhdlCodeAnalyzerSensor, VerilogCodeAnalyzerSensor verilogCodeAnalyzerSensor, BugFinderSensor bugFinderSensor) {
    this.fileSystem = fileSystem;
    // Falls back to UTF-8 when the property is unset. An unknown charset
    // name makes Charset.forName throw here, at construction.
    this.charset = Charset.forName(config.get(CoreProperties.ENCODING_PROPERTY).orElse(StandardCharsets.UTF_8.name()));
    this.config = config;
    this.checkFactory = checkFactory;
    this.vhdlCodeAnalyzerSensor = vhdlCodeAnalyzerSensor;
    this.verilogCodeAnalyzerSensor = verilogCodeAnalyzerSensor;
    this.bugFinderSensor = bugFinderSensor;
    // Must run after `fileSystem` is assigned, because `inputFilesToAnalyze()` builds its
    // predicate from it.
    this.inputFilesToAnalyze = inputFilesToAnalyze();
    this.filesToAnalyze = inputFilesToAnalyze.keySet();
    // Built from the canonical keys, so it matches the canonical paths used as map keys.
    this.canonicalFiles = CanonicalFiles.of(filesToAnalyze);
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor
      .name("HDL Code Analyzer")
      .onlyOnLanguages("vhdl", "verilog");
  }

  @Override
  public void execute(SensorContext context) {
    LOG.info("--- Running HDL Code Analyzer...");
    // Set before any work, so the flag is already true even if a later step throws.
    setHasBeenExecuted(true);

    boolean hdlDesigner = Product.hdlDesigner(context);
    boolean notHdlDesigner = !hdlDesigner;

    // Registers the HDL check classes under the repository key "hdl". `allChecks()` then yields
    // the instances that were activated.
    Checks checks = new Checks(checkFactory).registerCheckClasses("hdl", HdlCheckList.getChecks());
    // In HDL Designer mode only checks that implement `HdlDesignerCheck` survive.
    var hdlChecks = checks(checks, hdlDesigner);
    if (hdlDesigner) {
      checkHdlDesignerLicense(context, hdlChecks);
    }
    // Issues are limited to main files in VHDL or Verilog, the same predicate used to pick the
    // files to analyze.
    issueSaver = new IssueSaver(context, checks, canonicalFiles, mainFilesPredicate(), hdlDesigner);

    // Inject files to analyze
    injectFilesToAnalyzeIntoVisitors(hdlChecks.stream().map(Check.class::cast).toList(), filesToAnalyze, canonicalFiles, config);
    // Every file's content is read here once, so an unreadable file aborts the whole sensor with a
    // `LintyException`.
    injectEditorBuffersIntoFileChecks(hdlChecks);

    if (notHdlDesigner) {
      // Inject TreeFile data into specials visitors
      topModuleLocation = computeTopModuleLocation();
      injectTreeFilesIntoVisitors(hdlChecks);
    }

    // Inject Charset
    for (var check : hdlChecks) {
      if (check instanceof CharsetAwareVisitor charsetAwareVisitor) {
        charsetAwareVisitor.setCharset(charset);
      }
    }

    // BugFinder data is injected only when all three hold: not HDL Designer mode,
    // `LintyUltraUtils.activate` is true, and BugFinder produced output. Otherwise the BugFinder
    // fields keep their initial values.
    if (notHdlDesigner && LintyUltraUtils.activate(config, checkFactory) && bugFinderSensor.bugFinderOutput() != null) {
      // BugFinder injection
      injectDataIntoBugFinderVisitors(hdlBugFinderVisitors(hdlChecks));
    }

    this.checks = getCrossFileChecks(hdlChecks);
    // Issues come from whatever the cross-file checks left in the work directory. They are added
    // to `issues`, which the `issues()` getter exposes.
    this.issues.addAll(CrossFileIssueSaver.collectIssues(this.checks, "hdl", new LintyPaths(config).workDir()));

    saveCrossFilesIssues(this.issues);

    LOG.info("--- Running HDL Code Analyzer: Done");
  }

  public VerilogCodeAnalyzerSensor verilogCodeAnalyzerSensor() {
    return verilogCodeAnalyzerSensor;
  }

  public VhdlCodeAnalyzerSensor vhdlCodeAnalyzerSensor() {
    return vhdlCodeAnalyzerSensor;
  }

  public Set<Check> getChecks() {
    return this.checks;
  }

  public List<IssueInterface> issues() {
    return issues;
  }

  public @Nullable ClockDomains getClockDomains() {
    return clockDomains;
  }

  public @Nullable ResetDomains getResetDomains() {
    return resetDomains;
  }

  public @Nullable EnableDomains getEnableDomains() {
    return enableDomains;
  }

  public List<UnsynchronizedAsyncResetReleaseFinding> getUnsynchronizedAsyncResetRelease() {
    return unsynchronizedAsyncResetRelease;
  }

  public @Nullable CDCs getCDCs() {
    return cdcs;
  }

  public @Nullable RDCs getRDCs() {
    return rdcs;
  }

  public @Nullable CombinationalLoops getCombinationalLoops() {
    return combinationalLoops;
  }

  public @Nullable Fsms getFsms() {
    return fsms;
  }

  public @Nullable DesignHierarchy getDesignHierarchy() {
    return designHierarchy;
  }

  public Set<File> filesToAnalyze() {
    return filesToAnalyze;
  }

  public CanonicalFiles canonicalFiles() {
    return canonicalFiles;
  }

  public HdlIssueLocation topModuleLocation() {
    return topModuleLocation;
  }

  /**
   * A check is kept when it is an `HdlCheck` and, in HDL Designer mode, also an
   * `HdlDesignerCheck`. For example, in that mode a plain `HdlCheck` is dropped, while outside the
   * mode every `HdlCheck` passes. Results go into a set, so order is not preserved.
   */
  private Set<HdlCheck> checks(Checks<?> checks, boolean hdlDesigner) {
    return checks.allChecks().stream()
      .filter(HdlCheck.class::isInstance)
      .map(HdlCheck.class::cast)
      .filter(
        c -> !hdlDesigner || c instanceof HdlDesignerCheck
      )
      .collect(Collectors.toSet());
  }

  /**
   * The set gathers the active checks that are not `FreeHdlDesignerCheck`. The license is verified
   * only when at least one such check is active, so a selection of only those checks runs without
   * it.
   */
  private void checkHdlDesignerLicense(SensorContext context, Set<HdlCheck> hdlChecks) {
    Set<Check> freeHdlDesignerChecks = hdlChecks
      .stream()
      .filter(
        c -> !(c instanceof FreeHdlDesignerCheck)
      )
      .collect(Collectors.toSet());

    if (!freeHdlDesignerChecks.isEmpty()) {
      new LicenseChecker(context, "hdl", false).checkFromVsCode();
    }
  }

  /**
   * Returns null when "sonar.hdl.topModule" is unset or empty. VHDL entities are searched first,
   * sorted with `TreeFileComparator` so the first match is stable. Verilog module declarations are
   * searched only if no entity matched. Each language is consulted only if its analyzer has
   * executed. For example, with top module "top" defined both as a VHDL entity and a Verilog
   * module, the VHDL location is returned.
   */
  private @Nullable HdlIssueLocation computeTopModuleLocation() {
    if (topModuleName() != null && !"".equals(topModuleName())) {
      HdlIssueLocation location = null;
      if (vhdlCodeAnalyzerSensor.hasBeenExecuted()) {
        location = vhdlCodeAnalyzerSensor.treeFileVisitor()
          .get(EntityTreeFile.class)
          .stream()
          .sorted(new TreeFileComparator())
          .toList()
          .stream()
          .filter(tf -> tf.tree().identifier().text().equals(topModuleName()))
          .map(t -> new HdlIssueLocation(t.file(), t.tree().identifier(), null))
          .findFirst()
          .orElse(null);
      }

      if (location != null) {
        return location;
      }

      if (verilogCodeAnalyzerSensor.hasBeenExecuted()) {
        // The first declaration in `moduleDeclarations()` order whose identifier text equals the
        // name is used.
        location = verilogCodeAnalyzerSensor.moduleDeclarations()
          .stream()
          .filter(d -> d.identifier().text().equals(topModuleName()))
          .map(d -> new HdlIssueLocation(d.identifier().location()))
          .findFirst()
          .orElse(null);
      }

      if (location != null) {
        return location;
      }

      // A configured name that matches nothing in either language stops the analysis rather than
      // continuing without a location.
      throw new LintyException(String.format("Cannot find \"%s\" top module location", topModuleName()));
    }

    return null;
  }

  /**
   * Selects main (non-test) files whose language is VHDL or Verilog.
   */
  private FilePredicate mainFilesPredicate() {
    return fileSystem.predicates().and(
      fileSystem.predicates().hasType(InputFile.Type.MAIN),
      fileSystem.predicates().hasLanguages("vhdl", "verilog")
    );
  }

  /**
   * Each input file is keyed by its canonical file. If two input files resolve to the same
   * canonical path, the later one overwrites the earlier. Failing to resolve a path throws a
   * `LintyException` from the constructor.
   */
  private Map<File, InputFile> inputFilesToAnalyze() {
    Map<File, InputFile> files = new LinkedHashMap<>();
    for (InputFile file : fileSystem.inputFiles(mainFilesPredicate())) {
      File f = new File(file.uri());
      try {
        files.put(f.getCanonicalFile(), file);
      } catch (IOException e) {
        throw new LintyException("Cannot get canonical path from " + f.getAbsolutePath(), e);
      }
    }

    return files;
  }

  /**
   * Contents are read through `InputFile.contents()` rather than from disk. The same map instance
   * is handed to every `FileCheck`.
   */
  private void injectEditorBuffersIntoFileChecks(Set<HdlCheck> hdlChecks) {
    Map<File, String> contents = new LinkedHashMap<>();
    for (Map.Entry<File, InputFile> entry : inputFilesToAnalyze.entrySet()) {
      try {
        contents.put(entry.getKey(), entry.getValue().contents());
      } catch (IOException e) {
        throw new LintyException("Cannot read contents of " + entry.getKey().getAbsolutePath(), e);
      }
    }

    for (var check : hdlChecks) {
      if (check instanceof FileCheck fileCheck) {
        fileCheck.setFileContents(contents);
      }
    }
  }

  private void saveCrossFilesIssues(List<IssueInterface> issues) {
    LOG.info("Saving cross-file issues...");
    issueSaver.saveIssues(issues);
    LOG.info("Saving cross-file issues: Done");
  }

  /**
   * Keeps only the checks that also implement `BugFinderVisitor`.
   */
  private Set<BugFinderVisitor> hdlBugFinderVisitors(Set<HdlCheck> hdlChecks) {
    return hdlChecks
      .stream()
      .filter(BugFinderVisitor.class::isInstance)
      .map(BugFinderVisitor.class::cast)
      .collect(Collectors.toSet());
  }

  /**
   * The `if`s are independent rather than `else-if`, because one check may implement several
   * aware-interfaces and must receive every matching piece of data.
   */
  private void injectTreeFilesIntoVisitors(Set<HdlCheck> visitors) {
    LOG.info("Injecting TreeFile data into visitors...");
    for (HdlCheck visitor : visitors) {
      if (visitor instanceof TopModuleLocationAwareVisitor locationVisitor) {
        // May pass null when no top module is configured.
        locationVisitor.setTopModuleLocation(topModuleLocation);
      }
      if (visitor instanceof TopModuleNameAwareVisitor nameVisitor) {
        nameVisitor.setTopModuleName(topModuleName());
      }
      if (visitor instanceof VhdlFileTreeTuplesAwareVisitor tuplesVisitor) {
        tuplesVisitor.setVhdlFileTreeTuples(vhdlCodeAnalyzerSensor.fileTreeTuples());
      }
      if (visitor instanceof ProcessTreeFileAwareVisitor processesVisitor) {
        processesVisitor.setProcesses(vhdlCodeAnalyzerSensor.treeFileVisitor().get(ProcessTreeFile.class));
      }
      if (visitor instanceof DesignFileTreeFileAwareVisitor designFileVisitor) {
        designFileVisitor.setDesignFile(vhdlCodeAnalyzerSensor.treeFileVisitor().get(DesignFileTreeFile.class));
      }
      if (visitor instanceof IdentifierTokensAwareVisitor identifierVisitor) {
        identifierVisitor.setIdentifierTokens(verilogCodeAnalyzerSensor.identifierTokens());
      }
    }
    LOG.info("Injecting TreeFile data into visitors: Done");
  }

  private void injectDataIntoBugFinderVisitors(Set<BugFinderVisitor> bugFinderVisitors) {
    LOG.info("Injecting data into BugFinder visitors...");

    // The superclass injects the generic BugFinder output first. The code below then builds the
    // HDL-specific models from the same output.
    super.injectDataIntoBugFinderVisitors(bugFinderSensor.bugFinderOutput(), bugFinderVisitors, canonicalFiles, config);

    BugFinderOutput bugFinderOutput = bugFinderSensor.bugFinderOutput();
    // Language data is taken only from analyzers that ran. Otherwise the tuples and always blocks
    // stay null and the process set stays empty, and `DCUtils` receives those values.
    List<VhdlFileTreeTuple> vhdlFileTreeTuples = null;
    Set<ProcessTreeFile> processes = new HashSet<>();
    if (vhdlCodeAnalyzerSensor.hasBeenExecuted()) {
      vhdlFileTreeTuples = vhdlCodeAnalyzerSensor.fileTreeTuples();
      processes = vhdlCodeAnalyzerSensor.treeFileVisitor().get(ProcessTreeFile.class);
    }

    List<GenericAlwaysBlock> genericAlwaysBlocks = null;
    if (verilogCodeAnalyzerSensor.hasBeenExecuted()) {
      genericAlwaysBlocks = verilogCodeAnalyzerSensor.allAlwaysBlocks();
    }

    // `DCUtils` feeds the CDC and RDC models, while the domain utils feed the clock, reset and
    // enable domain models. Both receive the top-module location computed earlier.
    DCUtils dcUtils = new DCUtils(canonicalFiles, vhdlFileTreeTuples, genericAlwaysBlocks, topModuleLocation, config);
    ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils = new ClockAndResetAndEnableDomainUtils(canonicalFiles, topModuleLocation, config);

    cdcs = new CDCs(bugFinderOutput.cdcs(), dcUtils);
    rdcs = new RDCs(bugFinderOutput.rdcs(), dcUtils, clockAndResetDomainUtils);
    clockDomains = new ClockDomains(bugFinderOutput.clockDomains(), bugFinderOutput.clockManagementModule(), clockAndResetDomainUtils);
    resetDomains = new ResetDomains(bugFinderOutput.resetDomains(), bugFinderOutput.resetManagementModule(), clockAndResetDomainUtils);
    enableDomains = new EnableDomains(bugFinderOutput.enableDomains(), clockAndResetDomainUtils);
    // Keeps only findings located in analyzed files. The result of `toList()` is unmodifiable.
    unsynchronizedAsyncResetRelease = bugFinderOutput.unsynchronizedAsyncResetRelease()
      .stream()
      .filter(finding -> isFileToAnalyze(finding.location(), canonicalFiles))
      .toList();
    combinationalLoops = new CombinationalLoops(bugFinderOutput.combinationalLoops(), canonicalFiles);
    fsms = new Fsms(bugFinderOutput.fsms(), canonicalFiles);
    // Combines BugFinder's hierarchy and clock/reset management modules with VHDL entities,
    // architectures, component instantiations and components, Verilog module declarations and
    // instances, and the Yosys parameters from the configuration.
    designHierarchy = new DesignHierarchy(
      bugFinderOutput.designHierarchy(),
      bugFinderOutput.clockManagementModule(),
      bugFinderOutput.resetManagementModule(),
      vhdlCodeAnalyzerSensor.treeFileVisitor().get(EntityTreeFile.class),
      vhdlCodeAnalyzerSensor.treeFileVisitor().get(ArchitectureTreeFile.class),
      vhdlCodeAnalyzerSensor.treeFileVisitor().get(ComponentInstantiationTreeFile.class),
      vhdlCodeAnalyzerSensor.treeFileVisitor().get(ComponentTreeFile.class),
      verilogCodeAnalyzerSensor.moduleDeclarations(),
      verilogCodeAnalyzerSensor.hierarchicalInstances(),
      new YosysSetParameters(config).setParameters(),
      canonicalFiles
    );

    // As with tree-file injection, each interface is tested separately so a visitor can receive
    // several models.
    for (var visitor : bugFinderVisitors) {
      if (visitor instanceof BugFinderClockDomainsAwareVisitor clockDomainsVisitor) {
        clockDomainsVisitor.setClockDomains(clockDomains);
      }
      if (visitor instanceof BugFinderResetDomainsAwareVisitor resetDomainsVisitor) {
        resetDomainsVisitor.setResetDomains(resetDomains);
      }
      if (visitor instanceof BugFinderEnableDomainsAwareVisitor enableDomainsVisitor) {
        enableDomainsVisitor.setEnableDomains(enableDomains);
      }
      if (visitor instanceof BugFinderCDCsAwareVisitor cdcsVisitor) {
        cdcsVisitor.setCDCs(cdcs);
      }
      if (visitor instanceof BugFinderRDCsAwareVisitor rdcsVisitor) {
        rdcsVisitor.setRDCs(rdcs);
      }
      if (visitor instanceof BugFinderCombinationalLoopsAwareVisitor combinationalLoopsVisitor) {
        combinationalLoopsVisitor.setCombinationalLoops(combinationalLoops);
      }
      if (visitor instanceof BugFinderDesignHierarchyAwareVisitor designHierarchyVisitor) {
        designHierarchyVisitor.setDesignHierarchy(designHierarchy);
      }
      if (visitor instanceof BugFinderFsmsAwareVisitor fsmsVisitor) {
        fsmsVisitor.setFsms(fsms);
      }
      if (visitor instanceof GenericAlwaysBlocksAwareVisitor genericAlwaysBlocksVisitor) {
        // A null list, from a Verilog analyzer that did not run, becomes an empty set. Each
        // visitor gets its own new set.
        genericAlwaysBlocksVisitor.setGenericAlwaysBlocks(genericAlwaysBlocks != null ? new HashSet<>(genericAlwaysBlocks) : new HashSet<>());
      }
      if (visitor instanceof ProcessTreeFileAwareVisitor processesVisitor) {
        processesVisitor.setProcesses(processes);
      }
    }

    LOG.info("Injecting data into BugFinder visitors...: Done");
  }

  /**
   * Only checks that also implement `CrossFileCheck` are kept. These are the checks whose issues
   * `CrossFileIssueSaver` collects.
   */
  private Set<Check> getCrossFileChecks(Set<HdlCheck> hdlChecks) {
    return hdlChecks
      .stream()
      .filter(CrossFileCheck.class::isInstance)
      .collect(Collectors.toSet());
  }

  /**
   * Reads the configuration on every call and returns null when the property is unset.
   */
  private String topModuleName() {
    return config.get("sonar.hdl.topModule").orElse(null);
  }
}
