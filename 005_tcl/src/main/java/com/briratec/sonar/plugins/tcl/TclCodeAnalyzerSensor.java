/*
 * Runs the Tcl analysis for a scan. The constructor collects the main Tcl input files. Execute
 * selects the active checks, parses every file once, then walks each parsed tree twice: first with
 * the copy-paste, highlighting and metrics visitors, then with the checks, before saving the
 * gathered issues. A file that fails to parse is left out of both passes and may be recorded as a
 * parse-error issue through the shared issueSaver, which is why that saver and the parse-error
 * check are set before parsing begins.
 */
package com.briratec.sonar.plugins.tcl;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;
import com.briratec.sonar.plugins.linty.language.issues.LineIssue;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.linty.license.LicenseChecker;
import com.briratec.sonar.plugins.tcl.api.TclCheck;
import com.briratec.sonar.plugins.tcl.api.TclFileScannerContext;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.checks.CheckList;
import com.briratec.sonar.plugins.tcl.checks.active.ParsingErrorCheck;
import com.briratec.sonar.plugins.tcl.measures.visitors.MetricsVisitor;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.sonar.plugins.tcl.parser.TclParser;
import com.briratec.sonar.plugins.tcl.visitors.CpdVisitor;
import com.briratec.sonar.plugins.tcl.visitors.SyntaxHighlighterVisitor;
import com.briratec.sonar.plugins.tcl.visitors.TreeVisitor;
import com.sonar.sslr.api.RecognitionException;
import com.sonar.sslr.api.typed.ActionParser;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.fs.FilePredicate;
import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

@DependsUpon("license")
public class TclCodeAnalyzerSensor implements Sensor {

  private static final Logger LOG = LoggerFactory.getLogger(TclCodeAnalyzerSensor.class);

  private final CheckFactory checkFactory;
  private final Configuration config;
  private final ActionParser<TclTree> parser;
  private final Charset charset;

  /**
   * Assigned on each execute call and null before that; parseFile is reached only from execute,
   * after this is set.
   */
  private IssueSaver issueSaver;
  /**
   * Stays null when no parse-error check is active, so parse failures are then only logged.
   */
  private ParsingErrorCheck parsingErrorCheck;
  /**
   * Built once in the constructor; as a HashSet it gives no fixed processing order.
   */
  private final Set<File> filesToAnalyze;
  private final FileSystem fileSystem;

  public TclCodeAnalyzerSensor(
      FileSystem fileSystem, Configuration config, CheckFactory checkFactory) {
    this.checkFactory = checkFactory;
    this.config = config;
    // The parser and the visitor charset both use the project source encoding.
    this.charset = fileSystem.encoding();
    this.parser = TclParser.createParser(this.charset);
    this.fileSystem = fileSystem;
    // Must come after fileSystem is assigned, since filesToAnalyze() reads that field.
    this.filesToAnalyze = filesToAnalyze();
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor.name("Tcl Code Analyzer").onlyOnLanguage(TclLanguage.KEY);
  }

  @Override
  public void execute(SensorContext context) {
    LOG.info("--- Running Tcl Code Analyzer...");
    // True only in a SonarLint runtime; it drives check filtering and the license path, and is
    // passed to IssueSaver.
    boolean hdlDesigner = Product.hdlDesigner(context);
    boolean notHdlDesigner = !hdlDesigner;
    Checks checks = new Checks(checkFactory).registerCheckClasses("tcl", CheckList.getChecks());
    // Outside SonarLint every active check is kept; inside SonarLint only checks implementing
    // HdlDesignerCheck remain.
    List<Check> tclChecks =
        checks.allChecks().stream()
            .filter(c -> notHdlDesigner || c instanceof HdlDesignerCheck)
            .toList();
    if (hdlDesigner) {
      // Holds the kept checks that are not FreeHdlDesignerCheck; if there is at least one,
      // checkFromVsCode runs the license check.
      Set<Check> freeHdlDesignerChecks =
          tclChecks.stream()
              .filter(c -> !(c instanceof FreeHdlDesignerCheck))
              .collect(Collectors.toSet());
      if (!freeHdlDesignerChecks.isEmpty()) {
        new LicenseChecker(context, TclLanguage.KEY, false).checkFromVsCode();
      }
    }
    // Created before parsing because parseFile saves parse-error issues through it.
    issueSaver = new IssueSaver(context, checks, filesToAnalyze, mainFilesPredicate(), hdlDesigner);

    // Searches the full active check list, not tclChecks, so the parse-error check is found even
    // where the SonarLint filter would drop it.
    setParsingErrorCheckIfActivated(checks.allChecks());

    List<FileTreeTuple> fileTreeTuples = parseFiles();
    // Decoration runs before issue gathering, and both passes reuse the same trees, so each file
    // is parsed only once.
    decorateFiles(fileTreeTuples, createDecoratorVisitors(context));
    List<IssueInterface> issues = gatherIssues(fileTreeTuples, tclChecks);
    saveSingleFileIssues(issues);
  }

  private void decorateFiles(
      List<FileTreeTuple> fileTreeTuples, List<TreeVisitor> decoratorVisitors) {
    LOG.info("Decorating files...");
    int i = 1;
    // The total counts every collected file, including ones that failed to parse, so with one of
    // three files failing the last line reads 2/3.
    int size = filesToAnalyze.size();
    for (FileTreeTuple tuple : fileTreeTuples) {
      LOG.info(i + "/" + size + " " + tuple.file().getAbsolutePath());
      scanFile(tuple.file(), tuple.tree(), decoratorVisitors);
      i++;
    }
    LOG.info("Decorating files: Done");
  }

  private List<FileTreeTuple> parseFiles() {
    LOG.info("Parsing files...");
    List<FileTreeTuple> fileTreeTuples = new ArrayList<>();
    int i = 1;
    int size = filesToAnalyze.size();
    for (File file : filesToAnalyze) {
      LOG.info(i + "/" + size + " " + file.getAbsolutePath());
      FileTreeTuple tuple = parseFile(file);
      if (tuple != null) {
        fileTreeTuples.add(tuple);
      }
      i++;
    }
    LOG.info("Parsing files: Done");
    return fileTreeTuples;
  }

  private List<IssueInterface> gatherIssues(
      List<FileTreeTuple> fileTreeTuples, List<Check> tclChecks) {
    LOG.info("Analyzing files to gather issues...");
    List<IssueInterface> issues = new ArrayList<>();
    List<TreeVisitor> checkVisitors =
        tclChecks.stream().filter(TreeVisitor.class::isInstance).map(c -> (TreeVisitor) c).toList();
    int i = 1;
    int size = filesToAnalyze.size();
    for (FileTreeTuple tuple : fileTreeTuples) {
      LOG.info(i + "/" + size + " " + tuple.file().getAbsolutePath());
      issues.addAll(scanFile(tuple.file(), tuple.tree(), checkVisitors));
      i++;
    }
    LOG.info("Analyzing files to gather issues: Done");
    return issues;
  }

  private void saveSingleFileIssues(List<IssueInterface> issues) {
    LOG.info("Saving single file issues...");
    issueSaver.saveIssues(issues);
    LOG.info("Saving single file issues: Done");
  }

  private FilePredicate mainFilesPredicate() {
    return fileSystem
        .predicates()
        .and(
            fileSystem.predicates().hasType(InputFile.Type.MAIN),
            fileSystem.predicates().hasLanguage(TclLanguage.KEY));
  }

  /**
   * Turns each main Tcl input file into a java.io.File through its URI; equal files collapse into
   * one set entry.
   */
  private Set<File> filesToAnalyze() {
    Set<File> files = new HashSet<>();
    for (InputFile file : fileSystem.inputFiles(mainFilesPredicate())) {
      files.add(new File(file.uri()));
    }

    return files;
  }

  private List<TreeVisitor> createDecoratorVisitors(SensorContext context) {
    List<TreeVisitor> visitors = new ArrayList<>();
    visitors.add(new CpdVisitor(context));
    visitors.add(new SyntaxHighlighterVisitor(context));
    visitors.add(new MetricsVisitor(context));
    return visitors;
  }

  private FileTreeTuple parseFile(File file) {
    try {
      // Only RecognitionException is caught here; any other error from parsing propagates out of
      // execute.
      return new FileTreeTuple(file, (ScriptFileTree) parser.parse(file));
    } catch (RecognitionException e) {
      LOG.error("Unable to parse file: " + file.getAbsolutePath());
      LOG.error(e.getMessage());
      createIssueIfParsingErrorCheckIsActivated(e, file);
      // Null tells parseFiles to leave this file out of both later passes.
      return null;
    }
  }

  private List<IssueInterface> scanFile(
      File file, ScriptFileTree tree, List<TreeVisitor> visitors) {
    // A new scanner context wraps the parsed tree on every call, so the decorator and check passes
    // do not share a context.
    TclFileScannerContext context = new TclFileScannerContext(tree, file, config);
    List<IssueInterface> issues = new ArrayList<>();
    for (TreeVisitor visitor : visitors) {
      // The charset is set before scanning so visitors that read file text use the project
      // encoding.
      if (visitor instanceof CharsetAwareVisitor charsetAwareVisitor) {
        charsetAwareVisitor.setCharset(charset);
      }

      // Checks return their issues for collection; other visitors run only for their side effects
      // and add nothing to the list.
      if (visitor instanceof TclCheck tclCheck) {
        issues.addAll(tclCheck.scanFile(context).allIssues());
      } else {
        visitor.scanTree(context);
      }
    }
    return issues;
  }

  /**
   * Keeps the first ParsingErrorCheck found; if none is active the field stays null.
   */
  private void setParsingErrorCheckIfActivated(List<Check> allChecks) {
    for (Check check : allChecks) {
      if (check instanceof ParsingErrorCheck errorCheck) {
        this.parsingErrorCheck = errorCheck;
        break;
      }
    }
  }

  private void createIssueIfParsingErrorCheckIsActivated(RecognitionException e, File file) {
    if (parsingErrorCheck != null) {
      // The issue sits on the line reported by the parser exception, with the exception message as
      // its text.
      issueSaver.saveIssue(
          new LineIssue(parsingErrorCheck, file, e.getLine(), e.getMessage()));
    }
  }
}
