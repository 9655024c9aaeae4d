/*
 * Runs the VHDL analysis for one scan: it parses every main VHDL file, decorates the trees, runs
 * the active checks and records their issues. The constructor collects the files to analyze by
 * canonical path. execute then parses each file, runs the decorator visitors over the trees,
 * injects shared data into the checks, scans for single-file issues, collects cross-file issues
 * and saves both. Decoration must come before injection, because the collected tree files and the
 * BugFinder domains are built from what the decorator visitors gathered. The parsed trees and the
 * issues are exposed to later callers.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerOptionalAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.CrossFileIssueSaver;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileScannerContext;
import com.briratec.sonar.plugins.hdl.visitors.SingleFileCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;
import com.briratec.sonar.plugins.linty.language.issues.LineIssue;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.linty.license.LicenseChecker;
import com.briratec.sonar.plugins.vhdl.api.VhdlCheck;
import com.briratec.sonar.plugins.vhdl.api.VhdlFileTreeTuple;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentInstantiationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ConfigurationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ConstantTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.FunctionTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageBodyTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcedureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcessTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SignalTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.VariableTreeFile;
import com.briratec.sonar.plugins.vhdl.api.visitor.TreeVisitor;
import com.briratec.sonar.plugins.vhdl.checks.VhdlCheckList;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ParsingErrorCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ArchitectureTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ComponentDeclarationTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ComponentInstantiationStatementTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ConfigurationTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ConstantTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.EntityTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.FunctionTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.PackageBodyTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.PackageTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ProcedureTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ProcessTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SignalTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TopEntityTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TreeFileVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.VariableTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.measures.visitors.VhdlMetricsVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlParser;
import com.briratec.sonar.plugins.vhdl.visitors.VhdlCpdVisitor;
import com.briratec.sonar.plugins.vhdl.visitors.VhdlSyntaxHighlighterVisitor;
import com.briratec.sonar.plugins.vhdl.visitors.VhdlSynthesizedVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;
import com.sonar.sslr.api.RecognitionException;
import com.sonar.sslr.api.typed.ActionParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.fs.FilePredicate;
import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

/**
 * Sonar orders sensors by these markers: this one runs after any sensor declaring "yosys-metrics"
 * and before sensors depending on "vhdl-analyzer".
 */
@DependedUpon("vhdl-analyzer")
@DependsUpon("yosys-metrics")
public class VhdlCodeAnalyzerSensor extends AbstractCodeAnalyzerSensor {
  private final FileSystem fileSystem;
  private final Configuration config;
  private final BugFinderSensor bugFinderSensor;
  private final ActionParser<VhdlTree> parser;
  private final Charset charset;
  /**
   * Keyed by canonical file, in the order the file system returned the inputs; parseFile uses it
   * to get from a File back to the contents of its InputFile.
   */
  private final Map<File, InputFile> inputFilesToAnalyze;
  /**
   * Live key-set view of the map above, so it iterates in the same insertion order.
   */
  private final Set<File> filesToAnalyze;
  private final CanonicalFiles canonicalFiles;
  private final CheckFactory checkFactory;
  /**
   * Stays null when the parsing-error rule is not active;
   * createIssueIfParsingErrorCheckIsActivated tests for that.
   */
  private ParsingErrorCheck parsingErrorCheck;
  private IssueSaver issueSaver;
  /**
   * Every issue found by execute, including parse-error issues added while parsing, and kept even
   * when local analysis skips saving.
   */
  private final List<IssueInterface> issues = new ArrayList<>();
  private List<VhdlFileTreeTuple> fileTreeTuples = new ArrayList<>();
  /**
   * Shared across phases: it fills up during decoration and is read afterwards to feed BugFinder
   * data and tree-file lists to checks.
   */
  private final TreeFileVisitor treeFileVisitor = new TreeFileVisitor();

  public VhdlCodeAnalyzerSensor(FileSystem fileSystem, CheckFactory checkFactory, Configuration config,
      BugFinderSensor bugFinderSensor) {
    // fileSystem must be assigned before inputFilesToAnalyze() runs, since that method reads it
    // through mainFilesPredicate().
    this.fileSystem = fileSystem;
    this.checkFactory = checkFactory;
    this.config = config;
    this.bugFinderSensor = bugFinderSensor;
    // Falls back to UTF-8 when no source encoding is configured; the same charset is later handed
    // to charset-aware visitors.
    this.charset = Charset.forName(config.get("sonar.sourceEncoding").orElse("UTF-8"));
    this.parser = VhdlParser.createParser(charset, config.getBoolean("sonar.vhdl.encryptedProtectPragmas").orElse(true));
    this.inputFilesToAnalyze = inputFilesToAnalyze();
    this.filesToAnalyze = inputFilesToAnalyze.keySet();
    // The canonical file set is built once here and shared with the issue saver and the domain
    // utilities.
    this.canonicalFiles = CanonicalFiles.of(filesToAnalyze);
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor.name("VHDL Code Analyzer")
        .onlyOnLanguages("vhdl");
  }

  @Override
  public void execute(SensorContext context) {
    LOG.info("--- Running VHDL Code Analyzer...");

    // Raised before any work, so the flag is already set even if a later step throws.
    setHasBeenExecuted(true);

    var hdlDesigner = Product.hdlDesigner(context);
    var notHdlDesigner = !hdlDesigner;
    // True only when the property exists and parses as true; an absent property means a full
    // analysis.
    var localAnalysis = config.getBoolean("sonar.hdl.localAnalysis.enabled").isPresent() && config.getBoolean("sonar.hdl.localAnalysis.enabled").get();

    var checks = new Checks(checkFactory).registerCheckClasses("vhdl", VhdlCheckList.getChecks());
    // In HDL Designer mode the set is narrowed to HDL Designer checks; in every other mode it
    // keeps all registered VHDL checks.
    var vhdlChecks = checks(checks, hdlDesigner);

    if (hdlDesigner) {
      checkHdlDesignerLicense(context, vhdlChecks);
    }

    // Created before parsing because parseFile may save parse-error issues through it immediately.
    this.issueSaver = new IssueSaver(context, checks, canonicalFiles, mainFilesPredicate(), hdlDesigner);

    // Must run before parseFiles, otherwise parse failures would find no parsing-error check and
    // produce no issue.
    setParsingErrorCheckIfActivated(vhdlChecks);

    // Parse files
    fileTreeTuples = parseFiles();

    // HDL Designer mode skips decoration, BugFinder injection and cross-file checks; only parsing
    // and the single-file scan still run.
    if (notHdlDesigner) {
      // Inject files to analyze into checks
      injectFilesToAnalyzeIntoVisitors(vhdlChecks.stream().map(Check.class::cast).toList(), filesToAnalyze, canonicalFiles, config);

      List<TreeVisitor<VhdlTree>> decoratorVisitors = new ArrayList<>();
      // Stays null unless the synthesized visitor is set up just below; the same condition guards
      // the later injection that uses it.
      VhdlSynthesizedObjectsManager synthesizedObjectsManager = null;

      // Synthesized Visitor, when BugFinder has run (a report or local analysis may run without it)
      if (LintyUltraUtils.activate(config, checkFactory) && bugFinderSensor.bugFinderOutput() != null) {
        VhdlSynthesizedVisitor synthesizedVisitor = new VhdlSynthesizedVisitor();
        synthesizedObjectsManager = new VhdlSynthesizedObjectsManager(bugFinderSensor.bugFinderOutput().synthesizedObjects());
        synthesizedVisitor.setSynthesizedObjectsManager(synthesizedObjectsManager);
        decoratorVisitors.add(synthesizedVisitor);
      }

      // Local analysis leaves out duplication, highlighting and metrics visitors, so nothing of
      // that kind is recorded for the scan.
      if (!localAnalysis) {
        decoratorVisitors.addAll(List.of(new VhdlCpdVisitor(context), new VhdlSyntaxHighlighterVisitor(context),
            new VhdlMetricsVisitor(context)));
      }

      // Added last, after any synthesized visitor has run over each file.
      decoratorVisitors.add(treeFileVisitor);

      // Must finish before the two injection steps below, which read what the tree-file visitor
      // collected across all files.
      decorateFiles(fileTreeTuples, decoratorVisitors);

      // If Linty Ultra is activated and BugFinder has run, inject data into BugFinder visitors
      if (LintyUltraUtils.activate(config, checkFactory) && bugFinderSensor.bugFinderOutput() != null) {
        injectDataIntoBugFinderVisitors(synthesizedObjectsManager, vhdlBugFinderVisitors(vhdlChecks));
      }

      // Inject Tree Files into visitors
      injectTreeFilesIntoVisitors(vhdlChecks);
    }

    // Scan files with active checks
    var scanDurations = new HashMap<String, Long>();
    // The map collects per-check scan times during the single-file pass and is then handed to the
    // cross-file collection.
    var singleFileIssues = gatherIssues(fileTreeTuples, vhdlChecks, scanDurations);
    issues.addAll(singleFileIssues);

    if (notHdlDesigner) {
      var crossFileChecks = getCrossFileChecks(vhdlChecks);

      var crossFileIssues = CrossFileIssueSaver.collectIssues(crossFileChecks, "vhdl", new LintyPaths(config).workDir(),
          scanDurations);
      issues.addAll(crossFileIssues);
      // In local analysis the cross-file issues are still added to the issues list but are not
      // saved.
      if (!localAnalysis) {
        saveCrossFilesIssues(crossFileIssues);
      }
    }

    if (!localAnalysis) {
      saveSingleFileIssues(singleFileIssues);
    }

    LOG.info("--- Running VHDL Code Analyzer: Done");
  }

  /**
   * Empty until execute has run; execute replaces the list, it does not append to it.
   */
  public List<VhdlFileTreeTuple> fileTreeTuples() {
    return fileTreeTuples;
  }

  public List<IssueInterface> issues() {
    return issues;
  }

  /**
   * Only checks implementing VhdlCheck are kept. Example: in HDL Designer mode a VhdlCheck that is
   * not an HdlDesignerCheck is dropped; outside that mode it is kept.
   */
  private Set<VhdlCheck> checks(Checks<?> checks, boolean hdlDesigner) {
    return checks.allChecks().stream()
        .filter(VhdlCheck.class::isInstance)
        .map(VhdlCheck.class::cast)
        // In HDL Designer mode, keep only HDL Designer checks
        .filter(c -> !hdlDesigner || c instanceof HdlDesignerCheck)
        .collect(Collectors.toSet());
  }

  /**
   * If every active check is a FreeHdlDesignerCheck, no license check is made.
   */
  private void checkHdlDesignerLicense(SensorContext context, Set<VhdlCheck> vhdlChecks) {
    // A license is required as soon as a non-free check is active
    var fullChecks = vhdlChecks.stream()
        .filter(c -> !(c instanceof FreeHdlDesignerCheck))
        .collect(Collectors.toSet());
    if (!fullChecks.isEmpty()) {
      new LicenseChecker(context, "hdl", false).checkFromVsCode();
    }
  }

  /**
   * Restricts both file collection and issue saving to main, non-test files whose language is
   * VHDL.
   */
  private FilePredicate mainFilesPredicate() {
    return fileSystem.predicates().and(fileSystem.predicates().hasType(InputFile.Type.MAIN),
        fileSystem.predicates().hasLanguage("vhdl"));
  }

  /**
   * Canonical paths make two paths that lead to the same file map to one key; a failure to resolve
   * one stops the whole analysis with a LintyException.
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

  public TreeFileVisitor treeFileVisitor() {
    return treeFileVisitor;
  }

  /**
   * Files that fail to parse are left out of the result, so the list can be shorter than
   * filesToAnalyze.
   */
  private List<VhdlFileTreeTuple> parseFiles() {
    LOG.info("Parsing files...");
    var fileTreeTuples = new ArrayList<VhdlFileTreeTuple>();
    var i = 1;
    var size = filesToAnalyze.size();
    for (var file : filesToAnalyze) {
      // Progress is reported against the count of candidate files, whatever the outcome of each
      // parse.
      progressInfo(i, size, file);
      var tuple = parseFile(file);
      if (tuple != null) {
        fileTreeTuples.add(tuple);
      }
      i++;
    }
    LOG.info("Parsing files: Done");
    return fileTreeTuples;
  }

  /**
   * The total passed to progressInfo is the number of candidate files, so when some files did not
   * parse the counter stops below it.
   */
  private void decorateFiles(List<VhdlFileTreeTuple> fileTreeTuples, List<TreeVisitor<VhdlTree>> decoratorVisitors) {
    LOG.info("Decorating files...");
    var i = 1;
    var size = filesToAnalyze.size();
    for (var tuple : fileTreeTuples) {
      progressInfo(i, size, tuple.file());
      // A null duration map turns off timing, so decoration is not counted in check scan times.
      scanFile(tuple.file(), tuple.tree(), decoratorVisitors, null);
      i++;
    }
    LOG.info("Decorating files: Done");
  }

  private List<IssueInterface> gatherIssues(List<VhdlFileTreeTuple> fileTreeTuples, Set<VhdlCheck> vhdlChecks, Map<String, Long> scanDurations) {
    LOG.info("Analyzing files to gather issues...");
    List<IssueInterface> issues = new ArrayList<>();
    // Only checks that are also tree visitors take part in the scan; the cast is unchecked and
    // assumes they visit VhdlTree.
    List<TreeVisitor<VhdlTree>> checkVisitors = vhdlChecks.stream().filter(TreeVisitor.class::isInstance).map(c -> (TreeVisitor<VhdlTree>) c)
        .toList();

    var i = 1;
    var size = filesToAnalyze.size();
    // Iterates only over parsed files, in parse order; each file's issues are added to the result
    // as that file finishes.
    for (var tuple : fileTreeTuples) {
      progressInfo(i, size, tuple.file());
      issues.addAll(scanFile(tuple.file(), tuple.tree(), checkVisitors, scanDurations));
      i++;
    }
    LOG.info("Analyzing files to gather issues: Done");
    return issues;
  }

  private void injectDataIntoBugFinderVisitors(VhdlSynthesizedObjectsManager synthesizedObjectsManager, Set<BugFinderVisitor> bugFinderVisitors) {
    LOG.info("Injecting data into BugFinder visitors...");

    // The shared BugFinder data is injected first by the parent class; the VHDL-specific domains
    // and FSMs below are added on top.
    super.injectDataIntoBugFinderVisitors(bugFinderSensor.bugFinderOutput(), bugFinderVisitors, canonicalFiles, config);

    var bugFinderOutput = bugFinderSensor.bugFinderOutput();

    HdlIssueLocation topModuleLocation = null;
    Optional<String> topModule = config.get("sonar.hdl.topModule");
    // A missing or blank top-module property leaves topModuleLocation null, and that null is
    // passed on to the domain utilities.
    if (topModule.isPresent() && !topModule.get().isBlank()) {
      // Matching is exact and case-sensitive here; the first entity whose identifier equals the
      // property gives the location.
      topModuleLocation = treeFileVisitor.get(EntityTreeFile.class).stream()
          .filter(entity -> entity.tree().identifier().text().equals(topModule.get()))
          .map(entity -> new HdlIssueLocation(entity.file(), entity.tree().identifier(), null)).findFirst().orElse(null);
    }

    var domainUtils = new ClockAndResetAndEnableDomainUtils(canonicalFiles, topModuleLocation, config);
    EnableDomains enableDomains = new EnableDomains(bugFinderOutput.enableDomains(), domainUtils);
    ClockDomains clockDomains = new ClockDomains(bugFinderOutput.clockDomains(), bugFinderOutput.clockManagementModule(), domainUtils);
    ResetDomains resetDomains = new ResetDomains(bugFinderOutput.resetDomains(), bugFinderOutput.resetManagementModule(), domainUtils);
    // The FSM data gets the architectures plus only those collected types whose definition is a
    // record type.
    Fsms fsms = new Fsms(bugFinderOutput.fsms(), canonicalFiles, treeFileVisitor.get(ArchitectureTreeFile.class),
        treeFileVisitor.get(TypeTreeFile.class).stream()
            .filter(t -> t.tree().typeDefinition() instanceof RecordTypeDefinitionTree).collect(Collectors.toSet()));

    // Each test is a separate if, so a visitor implementing several aware interfaces receives
    // every matching piece of data.
    for (var visitor : bugFinderVisitors) {
      // Both the optional and the required synthesized-objects interfaces get the same manager
      // instance built during decoration.
      if (visitor instanceof BugFinderSynthesizedObjectsManagerOptionalAwareVisitor synthesizedObjectsOptionalVisitor) {
        synthesizedObjectsOptionalVisitor.setSynthesizedObjectsManager(synthesizedObjectsManager);
      }
      if (visitor instanceof BugFinderSynthesizedObjectsManagerAwareVisitor synthesizedObjectsVisitor) {
        synthesizedObjectsVisitor.setSynthesizedObjectsManager(synthesizedObjectsManager);
      }
      if (visitor instanceof BugFinderClockDomainsAwareVisitor clockDomainsVisitor) {
        clockDomainsVisitor.setClockDomains(clockDomains);
      }
      if (visitor instanceof BugFinderEnableDomainsAwareVisitor enableDomainsVisitor) {
        enableDomainsVisitor.setEnableDomains(enableDomains);
      }
      if (visitor instanceof BugFinderResetDomainsAwareVisitor resetDomainsVisitor) {
        resetDomainsVisitor.setResetDomains(resetDomains);
      }
      if (visitor instanceof BugFinderFsmsAwareVisitor fsmsVisitor) {
        fsmsVisitor.setFsms(fsms);
      }
    }
    LOG.info("Injecting data into BugFinder visitors: Done");
  }

  /**
   * Each check may implement any number of the aware interfaces; every match is injected, each
   * from the list the tree-file visitor collected.
   */
  private void injectTreeFilesIntoVisitors(Set<VhdlCheck> checks) {
    LOG.info("Injecting TreeFile data into visitors...");

    for (var visitor : checks) {
      if (visitor instanceof TopEntityTreeFileAwareVisitor topEntityVisitor) {
        Optional<String> topModuleProperty = config.get("sonar.hdl.topModule");
        // Without the property the top entity is never set. With it, the entity is matched
        // ignoring case, so a property of Top_Core selects an entity named top_core; when no
        // entity matches, null is injected.
        if (topModuleProperty.isPresent()) {
          topEntityVisitor.setTopEntity(
              treeFileVisitor.get(EntityTreeFile.class).stream().filter(e -> e.tree().identifier().text()
                  .equalsIgnoreCase(topModuleProperty.get())).findFirst().orElse(null));
        }
      }
      if (visitor instanceof DesignFileTreeFileAwareVisitor designFileVisitor) {
        designFileVisitor.setDesignFile(treeFileVisitor.get(DesignFileTreeFile.class));
      }
      if (visitor instanceof ProcessTreeFileAwareVisitor processVisitor) {
        processVisitor.setProcesses(treeFileVisitor.get(ProcessTreeFile.class));
      }
      if (visitor instanceof ArchitectureTreeFileAwareVisitor architectureVisitor) {
        architectureVisitor.setArchitectures(treeFileVisitor.get(ArchitectureTreeFile.class));
      }
      if (visitor instanceof ConfigurationTreeFileAwareVisitor configurationVisitor) {
        configurationVisitor.setConfigurations(treeFileVisitor.get(ConfigurationTreeFile.class));
      }
      if (visitor instanceof ComponentDeclarationTreeFileAwareVisitor componentDeclarationVisitor) {
        componentDeclarationVisitor.setComponentDeclarations(treeFileVisitor.get(ComponentTreeFile.class));
      }
      if (visitor instanceof ConstantTreeFileAwareVisitor constantVisitor) {
        constantVisitor.setConstants(treeFileVisitor.get(ConstantTreeFile.class));
      }
      if (visitor instanceof EntityTreeFileAwareVisitor entityVisitor) {
        entityVisitor.setEntities(treeFileVisitor.get(EntityTreeFile.class));
      }
      if (visitor instanceof ComponentInstantiationStatementTreeFileAwareVisitor componentInstantiationVisitor) {
        componentInstantiationVisitor.setComponentInstantiationStatements(treeFileVisitor.get(ComponentInstantiationTreeFile.class));
      }
      if (visitor instanceof FunctionTreeFileAwareVisitor functionVisitor) {
        functionVisitor.setFunctions(treeFileVisitor.get(FunctionTreeFile.class));
      }
      if (visitor instanceof PackageTreeFileAwareVisitor packageVisitor) {
        packageVisitor.setPackages(treeFileVisitor.get(PackageTreeFile.class));
      }
      if (visitor instanceof PackageBodyTreeFileAwareVisitor packageBodyVisitor) {
        packageBodyVisitor.setPackageBodies(treeFileVisitor.get(PackageBodyTreeFile.class));
      }
      if (visitor instanceof ProcedureTreeFileAwareVisitor procedureVisitor) {
        procedureVisitor.setProcedures(treeFileVisitor.get(ProcedureTreeFile.class));
      }
      if (visitor instanceof SignalTreeFileAwareVisitor signalVisitor) {
        signalVisitor.setSignals(treeFileVisitor.get(SignalTreeFile.class));
      }
      if (visitor instanceof VariableTreeFileAwareVisitor variableVisitor) {
        variableVisitor.setVariables(treeFileVisitor.get(VariableTreeFile.class));
      }
      if (visitor instanceof TypeTreeFileAwareVisitor typeVisitor) {
        typeVisitor.setTypes(treeFileVisitor.get(TypeTreeFile.class));
      }
      if (visitor instanceof SubtypeTreeFileAwareVisitor subtypeVisitor) {
        subtypeVisitor.setSubtypes(treeFileVisitor.get(SubtypeTreeFile.class));
      }
    }
    LOG.info("Injecting TreeFile data into visitors: Done");
  }

  /**
   * Called only outside local analysis; saving goes through the issue saver created in execute.
   */
  private void saveSingleFileIssues(List<IssueInterface> issues) {
    LOG.info("Saving single-file issues...");
    issueSaver.saveIssues(issues);
    LOG.info("Saving single-file issues: Done");
  }

  /**
   * Called only outside local analysis, using the same issue saver as the single-file issues.
   */
  private void saveCrossFilesIssues(List<IssueInterface> issues) {
    LOG.info("Saving cross-file issues...");
    issueSaver.saveIssues(issues);
    LOG.info("Saving cross-file issues: Done");
  }

  /**
   * Three outcomes: a parsed tuple, null after a syntax error, or a LintyException when the file
   * is unknown or cannot be read.
   */
  private VhdlFileTreeTuple parseFile(File file) {
    var inputFile = inputFilesToAnalyze.get(file);
    // Every file passed in comes from the map's own key set, so a missing entry means the map and
    // the set disagree.
    if (inputFile == null) {
      throw new LintyException("No InputFile for " + file.getAbsolutePath());
    }

    try {
      // The cast assumes the parser's root node for a file is always a DesignFileTree.
      return new VhdlFileTreeTuple(file, (DesignFileTree) parser.parse(inputFile.contents()));
    } catch (RecognitionException e) {
      // A syntax error does not stop the analysis: it is logged, may become an issue, and the file
      // is then skipped.
      LOG.error("Unable to parse file: {}\n{}", FileUtils.sanitizedPath(file.getAbsolutePath()), e.getMessage());
      createIssueIfParsingErrorCheckIsActivated(e, file);
    } catch (IOException e) {
      throw new LintyException("Cannot read contents of " + file.getAbsolutePath(), e);
    }
    return null;
  }

  /**
   * Picks the checks that collect data across files; their issues are gathered after the per-file
   * scan rather than returned by scanFile.
   */
  private Set<Check> getCrossFileChecks(Set<VhdlCheck> vhdlChecks) {
    return vhdlChecks.stream().filter(CrossFileCheck.class::isInstance).collect(Collectors.toSet());
  }

  /**
   * All visitors share one scanner context per file. Only SingleFileCheck results are returned;
   * other visitors keep whatever they gather in their own state.
   */
  private List<IssueInterface> scanFile(File file, DesignFileTree tree, List<TreeVisitor<VhdlTree>> visitors, @Nullable Map<String, Long> scanDurations) {

    var context = new FileScannerContext<VhdlTree>(tree, file, config);
    var issues = new ArrayList<IssueInterface>();
    for (var visitor : visitors) {
      // The charset is set again before every scan, so a visitor created elsewhere still gets the
      // configured encoding.
      if (visitor instanceof CharsetAwareVisitor charsetAwareVisitor) {
        charsetAwareVisitor.setCharset(charset);
      }
      // Timing wraps the scan only; it is recorded just for Check instances and only when a
      // duration map was given.
      long start = System.nanoTime();
      if (visitor instanceof SingleFileCheck singleFileCheck) {
        issues.addAll(singleFileCheck.scanFile(context).allIssues());
      } else {
        visitor.scanTree(context);
      }
      if (scanDurations != null && visitor instanceof Check check) {
        CrossFileIssueSaver.addDuration(scanDurations, check, System.nanoTime() - start);
      }
    }
    return issues;
  }

  /**
   * Only the first parsing-error check found is kept; an unordered set makes any further one
   * irrelevant.
   */
  private void setParsingErrorCheckIfActivated(Set<VhdlCheck> checks) {
    for (var check : checks) {
      if (check instanceof ParsingErrorCheck errorCheck)  {
        parsingErrorCheck = errorCheck;
        break;
      }
    }
  }

  private void createIssueIfParsingErrorCheckIsActivated(RecognitionException e, File file) {
    if (parsingErrorCheck != null) {
      // The issue sits on the line reported by the parser exception and carries its message.
      var issue = new LineIssue(parsingErrorCheck, file, e.getLine(), e.getMessage());
      issues.add(issue);
      // Saved right away, as well as being added to the issues list; parse errors do not wait for
      // the saving steps at the end of execute.
      issueSaver.saveIssue(issue);
    }
  }

  /**
   * Selects the active checks that need BugFinder data; only these receive the domains and FSMs
   * built in injectDataIntoBugFinderVisitors.
   */
  private Set<BugFinderVisitor> vhdlBugFinderVisitors(Set<VhdlCheck> vhdlChecks) {
    return vhdlChecks.stream().filter(BugFinderVisitor.class::isInstance).map(BugFinderVisitor.class::cast).collect(Collectors.toSet());
  }
}
