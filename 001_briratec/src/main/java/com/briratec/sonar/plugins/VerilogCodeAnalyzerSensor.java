/*
 * Parses the project's Verilog/SystemVerilog main files with a SlangParser, feeds the parse
 * results into the active checks, then collects and saves cross-file issues. The constructor
 * resolves the charset and the canonical file set once; execute chooses the parser by mode,
 * parses, injects data, computes highlighting and metrics only for a full analysis, collects
 * issues and saves them unless local analysis is on. The parse results are kept in fields and
 * exposed through getters for later sensors; they hold empty values until execute has injected
 * data. After a successful non-HDL-Designer run the parser is left open, and a later caller must
 * release it with closeParser.
 */
package com.briratec.sonar.plugins;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.trees.GenericAlwaysBlock;
import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.PackageDeclaration;
import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.issues.CrossFileIssueSaver;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.linty.license.LicenseChecker;
import com.briratec.sonar.plugins.verilog.SlangDataInjector;
import com.briratec.sonar.plugins.verilog.VerilogCheck;
import com.briratec.sonar.plugins.verilog.checks.VerilogCheckList;
import com.briratec.sonar.plugins.verilog.computers.VerilogMetricsComputer;
import com.briratec.sonar.plugins.verilog.computers.VerilogSyntaxHighlighterComputer;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * Code parser w/ sensor for Verilog/SystemVerilog.
 */
@DependedUpon(value = "verilog-analyzer")
@DependsUpon(value = "vhdl-analyzer")
public class VerilogCodeAnalyzerSensor extends AbstractCodeAnalyzerSensor {

	private final FileSystem fileSystem;
	private final Configuration config;
	private final Charset charset;
	private final CheckFactory checkFactory;
	/**
	 * Keyed by canonical file in the order the file system returns inputs; two inputs that resolve
	 * to the same canonical file keep only the later one.
	 */
	private final Map<File, InputFile> inputFilesToAnalyze;
	/**
	 * Key-set view of inputFilesToAnalyze, so it shares that map's order and contents.
	 */
	private final Set<File> filesToAnalyze;
	private final CanonicalFiles canonicalFiles;
	private List<ModuleDeclaration> moduleDeclarations = new ArrayList<>();
	private List<PackageDeclaration> packageDeclarations = new ArrayList<>();
	private List<InterfaceDeclaration> interfaceDeclarations = new ArrayList<>();
	private List<HierarchicalInstance> hierarchicalInstances = new ArrayList<>();
	private List<GenericAlwaysBlock> allAlwaysBlocks = new ArrayList<>();
	/**
	 * Immutable empty map until injectSlangDataIntoChecks replaces it.
	 */
	private Map<File, List<IdentifierToken>> identifierTokens = Map.of();
	/**
	 * Each execute appends to this list; it is never cleared.
	 */
	private final List<IssueInterface> issues = new ArrayList<>();
	/**
	 * Null before execute and after closeParser; non-null in between only while a run keeps it.
	 */
	private @Nullable SlangParser parser;

	public VerilogCodeAnalyzerSensor(FileSystem fileSystem, CheckFactory checkFactory, Configuration config) {
		this.fileSystem = fileSystem;
		this.checkFactory = checkFactory;
		this.config = config;
		// Falls back to UTF-8 when sonar.sourceEncoding is unset; Charset.forName throws for an
		// unknown or illegal name, failing construction.
		this.charset = Charset.forName(config.get("sonar.sourceEncoding").orElse("UTF-8"));
		// Must follow the fileSystem assignment, because inputFilesToAnalyze builds its predicate
		// from fileSystem.
		this.inputFilesToAnalyze = inputFilesToAnalyze();
		this.filesToAnalyze = inputFilesToAnalyze.keySet();
		this.canonicalFiles = CanonicalFiles.of(filesToAnalyze);
	}

	@Override
	public void describe(SensorDescriptor descriptor) {
		descriptor.name("Verilog/SystemVerilog Code Analyzer")
		.onlyOnLanguages("verilog");
	}

	@Override
	public void execute(SensorContext context) {
		LOG.info("--- Running Verilog/SystemVerilog Code Analyzer...");
		// Set before any work, so the flag is true even if a later step throws.
		setHasBeenExecuted(true);

		var hdlDesigner = Product.hdlDesigner(context);
		// True only when the property is present and true; an absent property means false.
		var localAnalysis = config.getBoolean("sonar.hdl.localAnalysis.enabled").isPresent() && config.getBoolean("sonar.hdl.localAnalysis.enabled").get();

		Checks checks = new Checks(checkFactory).registerCheckClasses("verilog", VerilogCheckList.getChecks());
		// In HDL Designer mode only checks that are also HdlDesignerCheck remain.
		Set<VerilogCheck> verilogChecks = checks(checks, hdlDesigner);

		if (hdlDesigner) {
			// The license is verified only in HDL Designer mode, before any parsing.
			checkHdlDesignerLicense(context, verilogChecks);
		}

		for (VerilogCheck check : verilogChecks) {
			// Charset-aware checks get the resolved encoding before data is injected into them.
			if (check instanceof CharsetAwareVisitor charsetAwareVisitor) {
				charsetAwareVisitor.setCharset(charset);
			}
		}

		// The HDL Designer parser is built without a log file; the other one writes its log under
		// the slang work directory.
		parser = hdlDesigner ? createHdlDesignerSlangParser(charset) : createSlangParser(charset);
		// Starts false so that any exception during parsing or injection closes the parser in the
		// finally block.
		var retainParser = false;

		try {
			parseFiles(parser, hdlDesigner);

			var slangDataInjector = injectSlangDataIntoChecks(verilogChecks, parser);

			// Highlighting and metrics are computed only in a full analysis, neither HDL Designer
			// nor local.
			if (!hdlDesigner && !localAnalysis) {
				new VerilogSyntaxHighlighterComputer(slangDataInjector.allTokensByFile(), context);
				new VerilogMetricsComputer(slangDataInjector.allTokensAndDirectivesByFile(), context);
			}

			// Added to the shared list, which stays readable through issues() even when saving is
			// skipped below.
			issues.addAll(collectCrossFilesIssues(verilogChecks));

			if (!localAnalysis) {
				var issueSaver = new IssueSaver(context, checks, canonicalFiles, mainFilesPredicate(), hdlDesigner);
				saveCrossFilesIssues(issues, issueSaver);
			}

			// Reached only without an exception; outside HDL Designer mode the parser stays open
			// for a later closeParser call, e.g. from ReportSensor.
			retainParser = !hdlDesigner;
		} finally {
			if (!retainParser) {
				closeParser();
			}
		}

		LOG.info("--- Running Verilog/SystemVerilog Code Analyzer: Done");
	}

	/**
	 * Synchronized and null-checked, so repeated or concurrent calls close the parser at most
	 * once.
	 */
	public synchronized void closeParser() {
		if (parser != null) {
			parser.close();
			parser = null;
		}
	}

	/**
	 * Replaces all parse-derived fields with the injector's results, so the getters return data
	 * from the latest run.
	 */
	private SlangDataInjector injectSlangDataIntoChecks(Set<VerilogCheck> verilogChecks, SlangParser parser) {
		LOG.info("Injecting data into checks");
		var slangDataInjector = new SlangDataInjector(verilogChecks, parser, filesToAnalyze, canonicalFiles, config);
		moduleDeclarations = slangDataInjector.moduleDeclarations();
		packageDeclarations = slangDataInjector.packageDeclarations();
		interfaceDeclarations = slangDataInjector.interfaceDeclarations();
		hierarchicalInstances = slangDataInjector.hierarchicalInstances();
		allAlwaysBlocks = slangDataInjector.allAlwaysBlocks();
		// Derived from the same per-file token map that drives syntax highlighting.
		identifierTokens = IdentifierToken.capture(slangDataInjector.allTokensByFile());
		LOG.info("Injecting data into checks: Done");
		return slangDataInjector;
	}

	public List<ModuleDeclaration> moduleDeclarations() {
		return moduleDeclarations;
	}

	public List<PackageDeclaration> packageDeclarations() {
		return packageDeclarations;
	}

	public List<InterfaceDeclaration> interfaceDeclarations() {
		return interfaceDeclarations;
	}

	public List<HierarchicalInstance> hierarchicalInstances() {
		return hierarchicalInstances;
	}

	public Map<File, List<IdentifierToken>> identifierTokens() {
		return identifierTokens;
	}

	public List<GenericAlwaysBlock> allAlwaysBlocks() {
		return allAlwaysBlocks;
	}

	public List<IssueInterface> issues() {
		return issues;
	}

	private FilePredicate mainFilesPredicate() {
		// Matches main (non-test) files whose language is verilog; used both to choose files and
		// to filter saved issues.
		return fileSystem.predicates().and(
				fileSystem.predicates().hasType(InputFile.Type.MAIN),
				fileSystem.predicates().hasLanguage("verilog"));
	}

	private Map<File, InputFile> inputFilesToAnalyze() {
		Map<File, InputFile> files = new LinkedHashMap<>();
		for (InputFile file : fileSystem.inputFiles(mainFilesPredicate())) {
			var f = new File(file.uri());
			try {
				// Canonical paths collapse different spellings of one file into one key; a failure
				// aborts construction with LintyException.
				files.put(f.getCanonicalFile(), file);
			} catch (IOException e) {
				throw new LintyException("Cannot get canonical path from " + f.getAbsolutePath(), e);
			}
		}
		return files;
	}

	private Set<VerilogCheck> checks(Checks<?> checks, boolean hdlDesigner) {
		// Keeps only VerilogCheck instances and, when hdlDesigner is true, only those that are
		// also HdlDesignerCheck; the Set collapses equal checks.
		return checks.allChecks().stream()
				.filter(VerilogCheck.class::isInstance)
				.map(c -> (VerilogCheck) c)
				.filter(c -> !hdlDesigner || c instanceof HdlDesignerCheck)
				.collect(Collectors.toSet());
	}

	private void checkHdlDesignerLicense(SensorContext context, Set<VerilogCheck> verilogChecks) {
		// Collects the active checks that are not FreeHdlDesignerCheck; the license is checked
		// only when at least one exists, e.g. all-free checks skip it.
		Set<Check> freeHdlDesignerChecks = verilogChecks.stream()
				.filter(c -> !(c instanceof FreeHdlDesignerCheck))
				.collect(Collectors.toSet());

		if (!freeHdlDesignerChecks.isEmpty()) {
			new LicenseChecker(context, "hdl", false).checkFromVsCode();
		}
	}

	private void parseFiles(SlangParser slangParser, boolean hdlDesigner) {
		LOG.info("Parsing files...");
		File slangConfFile = new LintyPaths(config).slangConfFile();
		// HDL Designer mode first registers file contents, then parses the command file if it
		// exists or else the listed files.
		if (hdlDesigner) {
			overlayVsCodeEditorBuffers(slangParser);
			if (slangConfFile.exists()) {
				try {
					LOG.debug("Parsing from command file: {}", slangConfFile.getCanonicalFile().getAbsolutePath());
				} catch (IOException e) {
					throw new LintyException("Cannot get canonical path from " + slangConfFile.getAbsolutePath(), e);
				}
				slangParser.parseFromCommandFile(slangConfFile);
			} else {
				LOG.debug("Parsing file(s): {}", filesToAnalyze.stream().map(file -> FileUtils.sanitizedPath(file.getAbsolutePath())).collect(Collectors.joining(", ")));
				slangParser.parse(filesToAnalyze.stream().toList());
			}
		} else {
			// Outside HDL Designer mode the command file is always used, whether or not it exists.
			slangParser.parseFromCommandFile(slangConfFile);
			LOG.info("slang log output is available at " + FileUtils.sanitizedPath(slangParser.logFile().getAbsolutePath()));
		}
		LOG.info("Parsing files: Done");
	}

	/**
	 * Registers each file's contents, as read through its InputFile, under its canonical path
	 * ahead of parsing; an unreadable file aborts with LintyException.
	 */
	private void overlayVsCodeEditorBuffers(SlangParser slangParser) {
		for (var entry : inputFilesToAnalyze.entrySet()) {
			try {
				slangParser.addSource(entry.getKey(), entry.getValue().contents());
			} catch (IOException e) {
				throw new LintyException("Cannot read contents of " + entry.getKey().getAbsolutePath(), e);
			}
		}
	}

	private List<IssueInterface> collectCrossFilesIssues(Set<VerilogCheck> verilogChecks) {
		LOG.info("Checking code against activated rules...");
		// Only checks that are CrossFileCheck instances contribute; their issues are gathered
		// using the work directory.
		Set<Check> checks = verilogChecks.stream().filter(CrossFileCheck.class::isInstance).collect(Collectors.toSet());
		List<IssueInterface> collectedIssues = CrossFileIssueSaver.collectIssues(checks, "verilog", new LintyPaths(config).workDir());
		LOG.info("Checking code against activated rules: Done");
		return collectedIssues;
	}

	private void saveCrossFilesIssues(List<IssueInterface> issues, IssueSaver issueSaver) {
		issueSaver.saveIssues(issues);
	}

	private SlangParser createHdlDesignerSlangParser(Charset charset) {
		// Built from the base directory with a null third argument, unlike createSlangParser,
		// which passes a log file.
		return new SlangParser(charset, new LintyPaths(config).baseDir(), null);
	}

	private SlangParser createSlangParser(Charset charset) {
		var lintyPaths = new LintyPaths(config);
		try {
			// Creates the slang work directory and any parents; an existing directory is not an
			// error, and a failure aborts with LintyException.
			Files.createDirectories(lintyPaths.slangWorkDir().toPath());
		} catch (IOException e) {
			throw new LintyException("Cannot create slang log file", e);
		}

		// The parser log goes to output.log inside the slang work directory, the path execute
		// later prints.
		return new SlangParser(charset, new File(lintyPaths.slangWorkDir().getAbsolutePath() + "/output.log"));
	}
}
