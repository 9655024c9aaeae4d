/*
 * Collects syntax data from an already-run SlangParser and hands it to every Verilog check that
 * declares it needs that data. Checks declare a need by implementing small data interfaces, such
 * as ModuleDeclarations or Tokens, each with a setter. All the work happens in the constructor: a
 * few commonly used lists are built up front and kept in fields, and every other list is built
 * only when the first check asking for it is met in the loop. A built list is then reused for
 * later checks, so all checks asking for one kind of data get the same list instance. The
 * accessors at the end expose the up-front data to other callers, so those calls only make sense
 * after construction has finished.
 */
package com.briratec.sonar.plugins.verilog;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.Diagnostic;
import com.briratec.slang.helpers.Located;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.AlwaysBlock;
import com.briratec.slang.trees.AlwaysCombBlock;
import com.briratec.slang.trees.AlwaysFFBlock;
import com.briratec.slang.trees.AlwaysLatchBlock;
import com.briratec.slang.trees.AnsiPortList;
import com.briratec.slang.trees.CaseGenerate;
import com.briratec.slang.trees.CaseStatement;
import com.briratec.slang.trees.CheckerDeclaration;
import com.briratec.slang.trees.ClassDeclaration;
import com.briratec.slang.trees.ConditionalExpression;
import com.briratec.slang.trees.ConfigurationDeclaration;
import com.briratec.slang.trees.ConstraintDeclaration;
import com.briratec.slang.trees.CoverCross;
import com.briratec.slang.trees.CovergroupDeclaration;
import com.briratec.slang.trees.Coverpoint;
import com.briratec.slang.trees.DataDeclaration;
import com.briratec.slang.trees.DefaultCaseItem;
import com.briratec.slang.trees.DefineDirective;
import com.briratec.slang.trees.Defparam;
import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.slang.trees.Directive;
import com.briratec.slang.trees.ElsIfDirective;
import com.briratec.slang.trees.ElseDirective;
import com.briratec.slang.trees.EmptyMember;
import com.briratec.slang.trees.EmptyPortConnection;
import com.briratec.slang.trees.EmptyStatement;
import com.briratec.slang.trees.EndifDirective;
import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.slang.trees.FunctionOrTaskDeclaration;
import com.briratec.slang.trees.GenerateBlock;
import com.briratec.slang.trees.GenerateRegion;
import com.briratec.slang.trees.GenericAlwaysBlock;
import com.briratec.slang.trees.GenericCaseStatement;
import com.briratec.slang.trees.GenvarDeclaration;
import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.slang.trees.HierarchyInstantiation;
import com.briratec.slang.trees.IfDefDirective;
import com.briratec.slang.trees.IfNDefDirective;
import com.briratec.slang.trees.ImplicitAnsiPort;
import com.briratec.slang.trees.ImplicitEventControl;
import com.briratec.slang.trees.ImplicitNonAnsiPort;
import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.slang.trees.MacroUsage;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.NamedParamAssignment;
import com.briratec.slang.trees.NamedPortConnection;
import com.briratec.slang.trees.NetAlias;
import com.briratec.slang.trees.NetDeclaration;
import com.briratec.slang.trees.NonAnsiPortList;
import com.briratec.slang.trees.OrderedParamAssignment;
import com.briratec.slang.trees.OrderedPortConnection;
import com.briratec.slang.trees.PackageDeclaration;
import com.briratec.slang.trees.ParallelBlockStatement;
import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.slang.trees.ProgramDeclaration;
import com.briratec.slang.trees.PropertyDeclaration;
import com.briratec.slang.trees.ScopedName;
import com.briratec.slang.trees.SequenceDeclaration;
import com.briratec.slang.trees.SequentialBlockStatement;
import com.briratec.slang.trees.StandardCaseItem;
import com.briratec.slang.trees.SystemName;
import com.briratec.slang.trees.TaskDeclaration;
import com.briratec.slang.trees.TypeParameterDeclaration;
import com.briratec.slang.trees.TypedefDeclaration;
import com.briratec.slang.trees.UdpDeclaration;
import com.briratec.slang.trees.WildcardPortConnection;
import com.briratec.sonar.plugins.hdl.visitors.ConfigAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensAndDirectivesByFile;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;
import com.briratec.sonar.plugins.verilog.slang.data.AlwaysBlocks;
import com.briratec.sonar.plugins.verilog.slang.data.AlwaysCombBlocks;
import com.briratec.sonar.plugins.verilog.slang.data.AlwaysFFBlocks;
import com.briratec.sonar.plugins.verilog.slang.data.AlwaysLatchBlocks;
import com.briratec.sonar.plugins.verilog.slang.data.AnsiPortLists;
import com.briratec.sonar.plugins.verilog.slang.data.BeginEndLabels;
import com.briratec.sonar.plugins.verilog.slang.data.BeginEndStatements;
import com.briratec.sonar.plugins.verilog.slang.data.BinaryEventExpressions;
import com.briratec.sonar.plugins.verilog.slang.data.BinaryExpressions;
import com.briratec.sonar.plugins.verilog.slang.data.BlockLabels;
import com.briratec.sonar.plugins.verilog.slang.data.CaseGenerates;
import com.briratec.sonar.plugins.verilog.slang.data.CaseStatements;
import com.briratec.sonar.plugins.verilog.slang.data.ClassDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.Comments;
import com.briratec.sonar.plugins.verilog.slang.data.ConditionalExpressions;
import com.briratec.sonar.plugins.verilog.slang.data.ConfigurationDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.ConstraintDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.CoverCrosses;
import com.briratec.sonar.plugins.verilog.slang.data.CovergroupDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.Coverpoints;
import com.briratec.sonar.plugins.verilog.slang.data.DataDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.DefParams;
import com.briratec.sonar.plugins.verilog.slang.data.DefaultCaseItems;
import com.briratec.sonar.plugins.verilog.slang.data.Delays;
import com.briratec.sonar.plugins.verilog.slang.data.DesignUnitDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.Diagnostics;
import com.briratec.sonar.plugins.verilog.slang.data.Directives;
import com.briratec.sonar.plugins.verilog.slang.data.EmptyPortConnections;
import com.briratec.sonar.plugins.verilog.slang.data.EmptyStatements;
import com.briratec.sonar.plugins.verilog.slang.data.EnumTypes;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionAndTaskDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlockNodes;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlocks;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateRegions;
import com.briratec.sonar.plugins.verilog.slang.data.GenericAlwaysBlocks;
import com.briratec.sonar.plugins.verilog.slang.data.GenericCaseStatements;
import com.briratec.sonar.plugins.verilog.slang.data.GenvarDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.HierarchyInstantiations;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitAnsiPorts;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitEventControls;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitNonAnsiPorts;
import com.briratec.sonar.plugins.verilog.slang.data.InterfaceDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.InvocationExpressions;
import com.briratec.sonar.plugins.verilog.slang.data.Keywords;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.NamedParamAssignments;
import com.briratec.sonar.plugins.verilog.slang.data.NamedPortConnections;
import com.briratec.sonar.plugins.verilog.slang.data.NetAliases;
import com.briratec.sonar.plugins.verilog.slang.data.NetDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.NonAnsiPortLists;
import com.briratec.sonar.plugins.verilog.slang.data.OrderedParamAssignments;
import com.briratec.sonar.plugins.verilog.slang.data.OrderedPortConnections;
import com.briratec.sonar.plugins.verilog.slang.data.PackageDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.ProgramDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.ScopedNames;
import com.briratec.sonar.plugins.verilog.slang.data.SequentialBlockStatements;
import com.briratec.sonar.plugins.verilog.slang.data.StandardCaseItems;
import com.briratec.sonar.plugins.verilog.slang.data.SystemNames;
import com.briratec.sonar.plugins.verilog.slang.data.TaskDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.Tokens;
import com.briratec.sonar.plugins.verilog.slang.data.TypeParameterDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.TypedefDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.WildcardPortConnections;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.LintyException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.config.Configuration;

/**
 * Does its whole job during construction; once built, an instance only returns the data gathered
 * then, and nothing is read from the parser again afterwards.
 */
public class SlangDataInjector {

  public static final Logger LOG = LoggerFactory.getLogger(SlangDataInjector.class);

  /**
   * Built in every case, whether or not any check asks for it, because the accessor below also
   * returns it; checks implementing ModuleDeclarations receive this same list instance.
   */
  private final List<ModuleDeclaration> moduleDeclarations;
  private final List<PackageDeclaration> packageDeclarations;
  private final List<InterfaceDeclaration> interfaceDeclarations;
  /**
   * Kept at the level of instantiation statements; hierarchicalInstances() flattens these into
   * individual instances each time it is called, rather than storing the flat list.
   */
  private final List<HierarchyInstantiation> hierarchyInstantiations;
  /**
   * One combined list of always, always_comb, always_ff and always_latch blocks, each wrapped in
   * GenericAlwaysBlock so checks can treat the four kinds alike.
   */
  private final List<GenericAlwaysBlock> allAlwaysBlocks;
  /**
   * Derived from allTokensByFile by concatenating the per-file lists, so it holds tokens only for
   * the files to analyze, grouped file by file in the map's iteration order.
   */
  private final List<SyntaxNode> allTokens;
  /**
   * Flattened from the per-file comment map in the same way as allTokens, so comments are grouped
   * by file but carry no file key here.
   */
  private final List<SyntaxNode.Trivia> allComments;
  /**
   * Per-file token lists, keyed by the File objects from the set passed in, for checks that need
   * to work one file at a time.
   */
  private final Map<File, List<SyntaxNode>> allTokensByFile;
  /**
   * Fetched with its own parser call rather than merged from the token and directive maps, so its
   * contents are whatever getTokensAndDirectives returns for each file.
   */
  private final Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile;

  /**
   * Convenience form that derives the CanonicalFiles from the same file set, so both views always
   * describe exactly the same files.
   */
  public SlangDataInjector(
      Set<VerilogCheck> checks,
      SlangParser parser,
      Set<File> filesToAnalyze,
      Configuration config) {
    // Delegates to the full constructor, which does all of the collection and injection work.
    this(checks, parser, filesToAnalyze, CanonicalFiles.of(filesToAnalyze), config);
  }

  /**
   * The parser must already hold the parsed design, because every list is read from it here;
   * checks receive their data as a side effect of this call, not through any later method.
   */
  public SlangDataInjector(
      Set<VerilogCheck> checks,
      SlangParser parser,
      Set<File> filesToAnalyze,
      CanonicalFiles canonicalFiles,
      Configuration config) {
    // Each search method reference is passed to getAll so the parser returns ready-typed wrappers
    // instead of raw syntax nodes.
    this.moduleDeclarations = parser.getAll(ModuleDeclaration::search);
    this.packageDeclarations = parser.getAll(PackageDeclaration::search);
    this.interfaceDeclarations = parser.getAll(InterfaceDeclaration::search);
    this.hierarchyInstantiations = parser.getAll(HierarchyInstantiation::search);
    // The multi-kind getAll returns raw SyntaxNode values; wrapping each in GenericAlwaysBlock
    // gives one uniformly typed list no matter which of the four always kinds a node has.
    this.allAlwaysBlocks =
        parser
            .getAll(
                SyntaxKinds.AlwaysBlock,
                SyntaxKinds.AlwaysCombBlock,
                SyntaxKinds.AlwaysFFBlock,
                SyntaxKinds.AlwaysLatchBlock)
            .stream()
            .map(GenericAlwaysBlock::new)
            .toList();
    // Tokens are requested only for filesToAnalyze, so any file outside that set contributes no
    // tokens to this map or to the flattened list.
    this.allTokensByFile = parser.getTokens(filesToAnalyze);
    // Stream.toList yields an unmodifiable list, so checks sharing this list cannot add or remove
    // tokens through it.
    this.allTokens = allTokensByFile.values().stream().flatMap(Collection::stream).toList();
    // Directives are fetched up front, but they are only wrapped into typed Directive objects
    // below when some check implements Directives.
    var allDirectivesByFile = parser.getDirectives(filesToAnalyze);
    // Flattened here so the Directives branch can stream over every directive without caring which
    // file it came from.
    var allDirectives = allDirectivesByFile.values().stream().flatMap(Collection::stream).toList();
    this.allTokensAndDirectivesByFile = parser.getTokensAndDirectives(filesToAnalyze);
    // Comment trivia, again limited to the files to analyze, is kept per file only long enough to
    // flatten it into allComments.
    var allCommentsByFile = parser.getComments(filesToAnalyze);
    this.allComments = allCommentsByFile.values().stream().flatMap(Collection::stream).toList();
    // Lazily computed: each list is built only once, when the first check needing it is found
    List<ProgramDeclaration> programDeclarations = null;
    List<ClassDeclaration> classDeclarations = null;
    List<ConfigurationDeclaration> configurationDeclarations = null;
    List<DesignUnitDeclaration> designUnitDeclarations = null;
    List<ConstraintDeclaration> constraintDeclarations = null;
    List<NetDeclaration> netDeclarations = null;
    List<FunctionDeclaration> functionDeclarations = null;
    List<TaskDeclaration> taskDeclarations = null;
    List<CovergroupDeclaration> covergroupDeclarations = null;
    List<Coverpoint> coverpoints = null;
    List<CoverCross> coverCrosses = null;
    List<FunctionOrTaskDeclaration> functionAndTaskDeclarations = null;
    List<ParameterDeclaration> parameterDeclarations = null;
    List<Defparam> defparams = null;
    List<TypedefDeclaration> typedefDeclarations = null;
    List<GenerateRegion> generateRegions = null;
    List<GenvarDeclaration> genvarDeclarations = null;
    List<NetAlias> netAliases = null;
    List<WildcardPortConnection> wildcardPortConnections = null;
    List<GenerateBlock> generateBlocks = null;
    List<CaseStatement> caseStatements = null;
    List<CaseGenerate> caseGenerates = null;
    List<DefaultCaseItem> defaultCaseItems = null;
    List<StandardCaseItem> standardCaseItems = null;
    List<GenericCaseStatement> genericCaseStatements = null;
    List<ScopedName> scopedNames = null;
    List<BeginEndLabelled> beginEndLabels = null;
    List<TypeParameterDeclaration> typeParameterDeclarations = null;
    List<NamedPortConnection> namedPortConnections = null;
    List<OrderedPortConnection> orderedPortConnections = null;
    List<EmptyPortConnection> emptyPortConnections = null;
    List<OrderedParamAssignment> orderedParamAssignments = null;
    List<NamedParamAssignment> namedParamAssignments = null;
    List<Located> emptyStatements = null;
    List<SequentialBlockStatement> sequentialBlockStatements = null;
    List<NonAnsiPortList> nonAnsiPortLists = null;
    List<AnsiPortList> ansiPortLists = null;
    List<SystemName> systemNames = null;
    List<DataDeclaration> dataDeclarations = null;
    List<SyntaxNode> keywords = null;
    List<ImplicitAnsiPort> implicitAnsiPorts = null;
    List<ImplicitNonAnsiPort> implicitNonAnsiPorts = null;
    List<AlwaysBlock> alwaysBlocks = null;
    List<AlwaysCombBlock> alwaysCombBlocks = null;
    List<AlwaysFFBlock> alwaysFFBlocks = null;
    List<AlwaysLatchBlock> alwaysLatchBlocks = null;
    List<ImplicitEventControl> implicitEventControls = null;
    List<ConditionalExpression> conditionalExpressions = null;
    List<Diagnostic> diagnostics = null;
    List<SyntaxNode> beginEndStatements = null;
    List<SyntaxNode> enumTypes = null;
    List<SyntaxNode> binaryEventExpressions = null;
    List<SyntaxNode> invocationExpressions = null;
    List<SyntaxNode> blockLabels = null;
    List<SyntaxNode> binaryExpressions = null;
    List<SyntaxNode> delays = null;
    List<SyntaxNode> generateBlockNodes = null;
    List<Directive> directives = null;

    // Every if below is tested on its own rather than as an else-if chain, because one check may
    // implement several data interfaces; a check implementing both Tokens and ConfigAwareVisitor,
    // for example, gets both its tokens and its config.
    for (var check : checks) {
      // The first few branches inject only data built before the loop, so they need no null test.
      if (check instanceof Comments commentsCheck) {
        commentsCheck.setComments(allComments);
      }

      if (check instanceof ModuleDeclarations moduleDeclarationsCheck) {
        moduleDeclarationsCheck.setModuleDeclarations(moduleDeclarations);
      }

      if (check instanceof PackageDeclarations packageDeclarationsCheck) {
        packageDeclarationsCheck.setPackageDeclarations(packageDeclarations);
      }

      if (check instanceof InterfaceDeclarations interfaceDeclarationsCheck) {
        interfaceDeclarationsCheck.setInterfaceDeclarations(interfaceDeclarations);
      }

      // Checks receive the statement-level list; only the accessor below offers the flattened
      // per-instance view.
      if (check instanceof HierarchyInstantiations hierarchyInstantiationsCheck) {
        hierarchyInstantiationsCheck.setHierarchyInstantiations(hierarchyInstantiations);
      }

      // Lazy pattern used by most of the branches that follow: a null local means no earlier check
      // asked for this data, so the parser is queried once and the result is reused by every later
      // check of the same kind.
      if (check instanceof ProgramDeclarations programDeclarationsCheck) {
        if (programDeclarations == null) {
          programDeclarations = parser.getAll(ProgramDeclaration::search);
        }
        programDeclarationsCheck.setProgramDeclarations(programDeclarations);
      }

      if (check instanceof ClassDeclarations classDeclarationsCheck) {
        if (classDeclarations == null) {
          classDeclarations = parser.getAll(ClassDeclaration::search);
        }
        classDeclarationsCheck.setClassDeclarations(classDeclarations);
      }

      if (check instanceof ConfigurationDeclarations configurationDeclarationsCheck) {
        if (configurationDeclarations == null) {
          configurationDeclarations = parser.getAll(ConfigurationDeclaration::search);
        }
        configurationDeclarationsCheck.setConfigurationDeclarations(configurationDeclarations);
      }

      // Design units combine six declaration kinds in one list; each raw node becomes the wrapper
      // type matching its kind, so checks can tell modules from packages by wrapper type.
      if (check instanceof DesignUnitDeclarations designUnitDeclarationsCheck) {
        if (designUnitDeclarations == null) {
          designUnitDeclarations =
              parser
                  .getAll(
                      SyntaxKinds.ModuleDeclaration,
                      SyntaxKinds.InterfaceDeclaration,
                      SyntaxKinds.ProgramDeclaration,
                      SyntaxKinds.ConfigDeclaration,
                      SyntaxKinds.ClassDeclaration,
                      SyntaxKinds.PackageDeclaration)
                  .stream()
                  .map(
                      d -> {
                        // Each wrapper here is created fresh, so these objects are distinct from
                        // the ones already held in moduleDeclarations, packageDeclarations and
                        // interfaceDeclarations, even when they wrap the same syntax node.
                        if (d.kind() == SyntaxKinds.ModuleDeclaration) {
                          return new ModuleDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.InterfaceDeclaration) {
                          return new InterfaceDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ProgramDeclaration) {
                          return new ProgramDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ConfigDeclaration) {
                          return new ConfigurationDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ClassDeclaration) {
                          return new ClassDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.PackageDeclaration) {
                          return new PackageDeclaration(d);
                        } else {
                          // Only reachable if the parser returns a node whose kind is not among
                          // the six requested; in that case the exception aborts the whole
                          // constructor.
                          throw new LintyException("Unknown type: " + d.kind());
                        }
                      })
                  .map(DesignUnitDeclaration.class::cast)
                  .toList();
        }
        designUnitDeclarationsCheck.setDesignUnitDeclarations(designUnitDeclarations);
      }

      // Built from the directives fetched before the loop, so only directives from the files to
      // analyze are included.
      if (check instanceof Directives directivesCheck) {
        if (directives == null) {
          directives =
              allDirectives.stream()
                  .map(
                      d -> {
                        // Conditional-compilation directives, define directives and macro usages
                        // each get a dedicated wrapper so checks can pattern-match on the concrete
                        // type.
                        if (d.kind() == SyntaxKinds.IfDefDirective) {
                          return new IfDefDirective(d);
                        } else if (d.kind() == SyntaxKinds.IfNDefDirective) {
                          return new IfNDefDirective(d);
                        } else if (d.kind() == SyntaxKinds.ElsIfDirective) {
                          return new ElsIfDirective(d);
                        } else if (d.kind() == SyntaxKinds.ElseDirective) {
                          return new ElseDirective(d);
                        } else if (d.kind() == SyntaxKinds.EndIfDirective) {
                          return new EndifDirective(d);
                        } else if (d.kind() == SyntaxKinds.DefineDirective) {
                          return new DefineDirective(d);
                        } else if (d.kind() == SyntaxKinds.MacroUsage) {
                          return new MacroUsage(d);
                        } else {
                          // Unlike the other kind switches in this constructor, an unlisted
                          // directive kind does not throw; it is kept as a plain Directive, so
                          // checks still see every directive.
                          return new Directive(d);
                        }
                      })
                  .toList();
        }
        directivesCheck.setDirectives(directives);
      }

      // This list is separate from functionAndTaskDeclarations below; each is built from its own
      // parser call, so one function may appear as two different wrapper objects across the two
      // lists.
      if (check instanceof FunctionDeclarations functionDeclarationsCheck) {
        if (functionDeclarations == null) {
          functionDeclarations = parser.getAll(FunctionDeclaration::search);
        }
        functionDeclarationsCheck.setFunctionDeclarations(functionDeclarations);
      }

      if (check instanceof TaskDeclarations taskDeclarationsCheck) {
        if (taskDeclarations == null) {
          taskDeclarations = parser.getAll(TaskDeclaration::search);
        }
        taskDeclarationsCheck.setTaskDeclarations(taskDeclarations);
      }

      if (check instanceof CovergroupDeclarations covergroupDeclarationsCheck) {
        if (covergroupDeclarations == null) {
          covergroupDeclarations = parser.getAll(CovergroupDeclaration::search);
        }
        covergroupDeclarationsCheck.setCovergroupDeclarations(covergroupDeclarations);
      }

      if (check instanceof Coverpoints coverpointsCheck) {
        if (coverpoints == null) {
          coverpoints = parser.getAll(Coverpoint::search);
        }
        coverpointsCheck.setCoverpoints(coverpoints);
      }

      if (check instanceof CoverCrosses coverCrossesCheck) {
        if (coverCrosses == null) {
          coverCrosses = parser.getAll(CoverCross::search);
        }
        coverCrossesCheck.setCoverCrosses(coverCrosses);
      }

      // Functions and tasks are fetched in a single getAll call and wrapped by kind, giving checks
      // one list that mixes both behind FunctionOrTaskDeclaration.
      if (check instanceof FunctionAndTaskDeclarations functionAndTaskDeclarationsCheck) {
        if (functionAndTaskDeclarations == null) {
          functionAndTaskDeclarations =
              parser.getAll(SyntaxKinds.FunctionDeclaration, SyntaxKinds.TaskDeclaration).stream()
                  .map(
                      d -> {
                        if (d.kind() == SyntaxKinds.FunctionDeclaration) {
                          return new FunctionDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.TaskDeclaration) {
                          return new TaskDeclaration(d);
                        } else {
                          // Only reachable if getAll returns a kind other than the two requested.
                          throw new LintyException("Unknown type: " + d.kind());
                        }
                      })
                  .map(FunctionOrTaskDeclaration.class::cast)
                  .toList();
        }
        functionAndTaskDeclarationsCheck.setFunctionAndTaskDeclarations(
            functionAndTaskDeclarations);
      }

      if (check instanceof NetDeclarations netDeclarationsCheck) {
        if (netDeclarations == null) {
          netDeclarations = parser.getAll(NetDeclaration::search);
        }
        netDeclarationsCheck.setNetDeclarations(netDeclarations);
      }

      if (check instanceof ConstraintDeclarations constraintDeclarationsCheck) {
        if (constraintDeclarations == null) {
          constraintDeclarations = parser.getAll(ConstraintDeclaration::search);
        }
        constraintDeclarationsCheck.setConstraintDeclarations(constraintDeclarations);
      }

      if (check instanceof ParameterDeclarations parameterDeclarationsCheck) {
        if (parameterDeclarations == null) {
          parameterDeclarations = parser.getAll(ParameterDeclaration::search);
        }
        parameterDeclarationsCheck.setParameterDeclarations(parameterDeclarations);
      }

      // The check interface is spelled DefParams while the wrapper type is Defparam; both refer to
      // the same defparam data.
      if (check instanceof DefParams defParamsCheck) {
        if (defparams == null) {
          defparams = parser.getAll(Defparam::search);
        }
        defParamsCheck.setDefparams(defparams);
      }

      if (check instanceof TypedefDeclarations typedefDeclarationsCheck) {
        if (typedefDeclarations == null) {
          typedefDeclarations = parser.getAll(TypedefDeclaration::search);
        }
        typedefDeclarationsCheck.setTypedefDeclarations(typedefDeclarations);
      }

      if (check instanceof GenerateRegions generateRegionsCheck) {
        if (generateRegions == null) {
          generateRegions = parser.getAll(GenerateRegion::search);
        }
        generateRegionsCheck.setGenerateRegions(generateRegions);
      }

      if (check instanceof GenvarDeclarations genvarDeclarationsCheck) {
        if (genvarDeclarations == null) {
          genvarDeclarations = parser.getAll(GenvarDeclaration::search);
        }
        genvarDeclarationsCheck.setGenvarDeclarations(genvarDeclarations);
      }

      if (check instanceof NetAliases netAliasesCheck) {
        if (netAliases == null) {
          netAliases = parser.getAll(NetAlias::search);
        }
        netAliasesCheck.setNetAliases(netAliases);
      }

      if (check instanceof WildcardPortConnections wildcardPortConnectionsCheck) {
        if (wildcardPortConnections == null) {
          wildcardPortConnections = parser.getAll(WildcardPortConnection::search);
        }
        wildcardPortConnectionsCheck.setWildcardPortConnections(wildcardPortConnections);
      }

      // Typed GenerateBlock wrappers; GenerateBlockNodes further down receives the same generate
      // blocks as raw syntax nodes instead.
      if (check instanceof GenerateBlocks generateBlocksCheck) {
        if (generateBlocks == null) {
          generateBlocks = parser.getAll(GenerateBlock::search);
        }
        generateBlocksCheck.setGenerateBlocks(generateBlocks);
      }

      // Case statements and case generates have their own typed lists here and are merged into
      // GenericCaseStatement further down for checks that handle both forms.
      if (check instanceof CaseStatements caseStatementsCheck) {
        if (caseStatements == null) {
          caseStatements = parser.getAll(CaseStatement::search);
        }
        caseStatementsCheck.setCaseStatements(caseStatements);
      }

      if (check instanceof CaseGenerates caseGeneratesCheck) {
        if (caseGenerates == null) {
          caseGenerates = parser.getAll(CaseGenerate::search);
        }
        caseGeneratesCheck.setCaseGenerates(caseGenerates);
      }

      if (check instanceof DefaultCaseItems defaultCaseItemsCheck) {
        if (defaultCaseItems == null) {
          defaultCaseItems = parser.getAll(DefaultCaseItem::search);
        }
        defaultCaseItemsCheck.setDefaultCaseItems(defaultCaseItems);
      }

      if (check instanceof StandardCaseItems standardCaseItemsCheck) {
        if (standardCaseItems == null) {
          standardCaseItems = parser.getAll(StandardCaseItem::search);
        }
        standardCaseItemsCheck.setStandardCaseItems(standardCaseItems);
      }

      // Wraps each node as CaseGenerate or CaseStatement according to its kind, then widens it to
      // GenericCaseStatement so one check can handle both forms through one list.
      if (check instanceof GenericCaseStatements genericCaseStatementsCheck) {
        if (genericCaseStatements == null) {
          genericCaseStatements =
              parser.getAll(SyntaxKinds.CaseGenerate, SyntaxKinds.CaseStatement).stream()
                  .map(
                      d -> {
                        if (d.kind() == SyntaxKinds.CaseGenerate) {
                          return new CaseGenerate(d);
                        } else if (d.kind() == SyntaxKinds.CaseStatement) {
                          return new CaseStatement(d);
                        } else {
                          throw new LintyException("Unknown type: " + d.kind());
                        }
                      })
                  .map(GenericCaseStatement.class::cast)
                  .toList();
        }
        genericCaseStatementsCheck.setGenericCaseStatements(genericCaseStatements);
      }

      if (check instanceof ScopedNames scopedNamesCheck) {
        if (scopedNames == null) {
          scopedNames = parser.getAll(ScopedName::search);
        }
        scopedNamesCheck.setScopedNames(scopedNames);
      }

      // Collects every declaration and block kind whose wrapper implements BeginEndLabelled, so a
      // check on begin/end label matching sees modules, functions, classes, generate blocks and
      // statement blocks through one interface.
      if (check instanceof BeginEndLabels beginEndLabelsCheck) {
        if (beginEndLabels == null) {
          beginEndLabels =
              parser
                  .getAll(
                      SyntaxKinds.CheckerDeclaration,
                      SyntaxKinds.CovergroupDeclaration,
                      SyntaxKinds.PropertyDeclaration,
                      SyntaxKinds.SequenceDeclaration,
                      SyntaxKinds.UdpDeclaration,
                      SyntaxKinds.FunctionDeclaration,
                      SyntaxKinds.TaskDeclaration,
                      SyntaxKinds.TaskDeclaration,
                      SyntaxKinds.ModuleDeclaration,
                      SyntaxKinds.InterfaceDeclaration,
                      SyntaxKinds.ProgramDeclaration,
                      SyntaxKinds.ConfigDeclaration,
                      SyntaxKinds.ClassDeclaration,
                      SyntaxKinds.PackageDeclaration,
                      SyntaxKinds.GenerateBlock,
                      SyntaxKinds.SequentialBlockStatement,
                      SyntaxKinds.ParallelBlockStatement)
                  .stream()
                  .map(
                      d -> {
                        // Each kind maps to its own wrapper; the order of these tests only affects
                        // speed, because each node has exactly one kind.
                        if (d.kind() == SyntaxKinds.CheckerDeclaration) {
                          return new CheckerDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.CovergroupDeclaration) {
                          return new CovergroupDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.PropertyDeclaration) {
                          return new PropertyDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.SequenceDeclaration) {
                          return new SequenceDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.UdpDeclaration) {
                          return new UdpDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.FunctionDeclaration) {
                          return new FunctionDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.TaskDeclaration) {
                          return new TaskDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ModuleDeclaration) {
                          return new ModuleDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.InterfaceDeclaration) {
                          return new InterfaceDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ProgramDeclaration) {
                          return new ProgramDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ConfigDeclaration) {
                          return new ConfigurationDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.ClassDeclaration) {
                          return new ClassDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.PackageDeclaration) {
                          return new PackageDeclaration(d);
                        } else if (d.kind() == SyntaxKinds.SequentialBlockStatement) {
                          return new SequentialBlockStatement(d);
                        } else if (d.kind() == SyntaxKinds.ParallelBlockStatement) {
                          return new ParallelBlockStatement(d);
                        } else if (d.kind() == SyntaxKinds.GenerateBlock) {
                          return new GenerateBlock(d);
                        } else {
                          // Only reachable if the parser returns a node of a kind absent from the
                          // requested list.
                          throw new LintyException("Unknown type: " + d.kind());
                        }
                      })
                  .map(BeginEndLabelled.class::cast)
                  .toList();
        }
        beginEndLabelsCheck.setBeginEndLabels(beginEndLabels);
      }

      if (check instanceof TypeParameterDeclarations typeParameterDeclarationsCheck) {
        if (typeParameterDeclarations == null) {
          typeParameterDeclarations = parser.getAll(TypeParameterDeclaration::search);
        }
        typeParameterDeclarationsCheck.setTypeParameterDeclarations(typeParameterDeclarations);
      }

      if (check instanceof NamedPortConnections namedPortConnectionsCheck) {
        if (namedPortConnections == null) {
          namedPortConnections = parser.getAll(NamedPortConnection::search);
        }
        namedPortConnectionsCheck.setNamedPortConnections(namedPortConnections);
      }

      if (check instanceof OrderedPortConnections orderedPortConnectionsCheck) {
        if (orderedPortConnections == null) {
          orderedPortConnections = parser.getAll(OrderedPortConnection::search);
        }
        orderedPortConnectionsCheck.setOrderedPortConnections(orderedPortConnections);
      }

      if (check instanceof EmptyPortConnections emptyPortConnectionsCheck) {
        if (emptyPortConnections == null) {
          emptyPortConnections = parser.getAll(EmptyPortConnection::search);
        }
        emptyPortConnectionsCheck.setEmptyPortConnections(emptyPortConnections);
      }

      if (check instanceof NamedParamAssignments namedParamAssignmentsCheck) {
        if (namedParamAssignments == null) {
          namedParamAssignments = parser.getAll(NamedParamAssignment::search);
        }
        namedParamAssignmentsCheck.setNamedParamAssignments(namedParamAssignments);
      }

      if (check instanceof OrderedParamAssignments orderedParamAssignmentsCheck) {
        if (orderedParamAssignments == null) {
          orderedParamAssignments = parser.getAll(OrderedParamAssignment::search);
        }
        orderedParamAssignmentsCheck.setOrderedParamAssignments(orderedParamAssignments);
      }

      // Only sequential (begin/end) block statements come through this search; parallel blocks
      // appear only in the begin/end-label list above.
      if (check instanceof SequentialBlockStatements sequentialBlockStatementsCheck) {
        if (sequentialBlockStatements == null) {
          sequentialBlockStatements = parser.getAll(SequentialBlockStatement::search);
        }
        sequentialBlockStatementsCheck.setSequentialBlockStatements(sequentialBlockStatements);
      }

      if (check instanceof AnsiPortLists ansiPortListsCheck) {
        if (ansiPortLists == null) {
          ansiPortLists = parser.getAll(AnsiPortList::search);
        }
        ansiPortListsCheck.setAnsiPortLists(ansiPortLists);
      }

      if (check instanceof NonAnsiPortLists nonAnsiPortListsCheck) {
        if (nonAnsiPortLists == null) {
          nonAnsiPortLists = parser.getAll(NonAnsiPortList::search);
        }
        nonAnsiPortListsCheck.setNonAnsiPortLists(nonAnsiPortLists);
      }

      if (check instanceof SystemNames systemNamesCheck) {
        if (systemNames == null) {
          systemNames = parser.getAll(SystemName::search);
        }
        systemNamesCheck.setSystemNames(systemNames);
      }

      if (check instanceof DataDeclarations dataDeclarationsCheck) {
        if (dataDeclarations == null) {
          dataDeclarations = parser.getAll(DataDeclaration::search);
        }
        dataDeclarationsCheck.setDataDeclarations(dataDeclarations);
      }

      // Empty members and empty statements share only the Located supertype, which is enough for
      // checks that just need the position of a stray empty item.
      if (check instanceof EmptyStatements emptyStatementsCheck) {
        if (emptyStatements == null) {
          emptyStatements =
              parser.getAll(SyntaxKinds.EmptyMember, SyntaxKinds.EmptyStatement).stream()
                  .map(
                      d -> {
                        if (d.kind() == SyntaxKinds.EmptyMember) {
                          return new EmptyMember(d);
                        } else if (d.kind() == SyntaxKinds.EmptyStatement) {
                          return new EmptyStatement(d);
                        } else {
                          // Only reachable if getAll returns a kind other than EmptyMember or
                          // EmptyStatement.
                          throw new LintyException("Unknown type: " + d.kind());
                        }
                      })
                  .map(Located.class::cast)
                  .toList();
        }
        emptyStatementsCheck.setEmptyStatements(emptyStatements);
      }

      // Filtered from allTokens rather than fetched from the parser, so keywords come only from
      // the files to analyze and keep the same file-by-file order as the tokens.
      if (check instanceof Keywords keywordsCheck) {
        if (keywords == null) {
          keywords = allTokens.stream().filter(SyntaxNode::isKeywordToken).toList();
        }
        keywordsCheck.setKeywords(keywords);
      }

      // Shares the map built before the loop; no copy is made for each check.
      if (check instanceof AllTokensByFile allTokensByFileCheck) {
        allTokensByFileCheck.setAllTokensByFile(allTokensByFile);
      }

      if (check instanceof AllTokensAndDirectivesByFile allTokensAndDirectivesByFileCheck) {
        allTokensAndDirectivesByFileCheck.setAllTokensAndDirectivesByFile(
            allTokensAndDirectivesByFile);
      }

      // Every Tokens check gets the flattened list built before the loop.
      if (check instanceof Tokens tokensCheck) {
        tokensCheck.setTokens(allTokens);
      }

      if (check instanceof ImplicitNonAnsiPorts implicitNonAnsiPortsCheck) {
        if (implicitNonAnsiPorts == null) {
          implicitNonAnsiPorts = parser.getAll(ImplicitNonAnsiPort::search);
        }
        implicitNonAnsiPortsCheck.setImplicitNonAnsiPorts(implicitNonAnsiPorts);
      }

      if (check instanceof ImplicitAnsiPorts implicitAnsiPortsCheck) {
        if (implicitAnsiPorts == null) {
          implicitAnsiPorts = parser.getAll(ImplicitAnsiPort::search);
        }
        implicitAnsiPortsCheck.setImplicitAnsiPorts(implicitAnsiPorts);
      }

      // Receives the combined list of all four always kinds, built before the loop; the
      // AlwaysBlocks branch below gets only the plain always kind.
      if (check instanceof GenericAlwaysBlocks genericAlwaysBlocksCheck) {
        genericAlwaysBlocksCheck.setAlwaysBlocks(allAlwaysBlocks);
      }

      // Each of these four always branches searches one kind only, creating wrappers that are
      // separate from the GenericAlwaysBlock objects in allAlwaysBlocks.
      if (check instanceof AlwaysBlocks alwaysBlocksCheck) {
        if (alwaysBlocks == null) {
          alwaysBlocks = parser.getAll(AlwaysBlock::search);
        }
        alwaysBlocksCheck.setAlwaysBlocks(alwaysBlocks);
      }

      if (check instanceof AlwaysCombBlocks alwaysCombBlocksCheck) {
        if (alwaysCombBlocks == null) {
          alwaysCombBlocks = parser.getAll(AlwaysCombBlock::search);
        }
        alwaysCombBlocksCheck.setAlwaysCombBlocks(alwaysCombBlocks);
      }

      if (check instanceof AlwaysFFBlocks alwaysFFBlocksCheck) {
        if (alwaysFFBlocks == null) {
          alwaysFFBlocks = parser.getAll(AlwaysFFBlock::search);
        }
        alwaysFFBlocksCheck.setAlwaysFFBlocks(alwaysFFBlocks);
      }

      if (check instanceof AlwaysLatchBlocks alwaysLatchBlocksCheck) {
        if (alwaysLatchBlocks == null) {
          alwaysLatchBlocks = parser.getAll(AlwaysLatchBlock::search);
        }
        alwaysLatchBlocksCheck.setAlwaysLatchBlocks(alwaysLatchBlocks);
      }

      if (check instanceof ImplicitEventControls implicitEventControlsCheck) {
        if (implicitEventControls == null) {
          implicitEventControls = parser.getAll(ImplicitEventControl::search);
        }
        implicitEventControlsCheck.setImplicitEventControls(implicitEventControls);
      }

      if (check instanceof ConditionalExpressions conditionalExpressionsCheck) {
        if (conditionalExpressions == null) {
          conditionalExpressions = parser.getAll(ConditionalExpression::search);
        }
        conditionalExpressionsCheck.setConditionalExpressions(conditionalExpressions);
      }

      // Delegates to a helper that gathers several node kinds named in BeginEndStatements.KINDS;
      // the helper returns an unmodifiable list.
      if (check instanceof BeginEndStatements beginEndStatementsCheck) {
        if (beginEndStatements == null) {
          beginEndStatements = beginEndStatements(parser);
        }
        beginEndStatementsCheck.setBeginEndStatements(beginEndStatements);
      }

      // Looked up by kind name through syntaxNodes, so if no syntax kind carries this name the
      // check simply receives an empty list.
      if (check instanceof EnumTypes enumTypesCheck) {
        if (enumTypes == null) {
          enumTypes = syntaxNodes(parser, "EnumType");
        }
        enumTypesCheck.setEnumTypes(enumTypes);
      }

      if (check instanceof BinaryEventExpressions binaryEventExpressionsCheck) {
        if (binaryEventExpressions == null) {
          binaryEventExpressions = syntaxNodes(parser, "BinaryEventExpression");
        }
        binaryEventExpressionsCheck.setBinaryEventExpressions(binaryEventExpressions);
      }

      // The two kinds are appended one after the other, so all InvocationExpression nodes come
      // before all ArrayOrRandomizeMethodExpression nodes rather than in source order.
      if (check instanceof InvocationExpressions invocationExpressionsCheck) {
        if (invocationExpressions == null) {
          // This ArrayList is mutable and shared by every InvocationExpressions check, so checks
          // must treat it as read-only to avoid affecting one another.
          invocationExpressions = new ArrayList<>();
          invocationExpressions.addAll(syntaxNodes(parser, "InvocationExpression"));
          invocationExpressions.addAll(syntaxNodes(parser, "ArrayOrRandomizeMethodExpression"));
        }
        invocationExpressionsCheck.setInvocationExpressions(invocationExpressions);
      }

      // Named block clauses and named labels are merged the same way: all nodes of the first kind,
      // then all of the second.
      if (check instanceof BlockLabels blockLabelsCheck) {
        if (blockLabels == null) {
          blockLabels = new ArrayList<>();
          blockLabels.addAll(syntaxNodes(parser, "NamedBlockClause"));
          blockLabels.addAll(syntaxNodes(parser, "NamedLabel"));
        }
        blockLabelsCheck.setBlockLabels(blockLabels);
      }

      // The kind names come from BinaryExpressions.KINDS, and the result is grouped by kind in
      // that array's order; a name with no matching syntax kind adds nothing.
      if (check instanceof BinaryExpressions binaryExpressionsCheck) {
        if (binaryExpressions == null) {
          binaryExpressions = new ArrayList<>();
          for (var name : BinaryExpressions.KINDS) {
            binaryExpressions.addAll(syntaxNodes(parser, name));
          }
        }
        binaryExpressionsCheck.setBinaryExpressions(binaryExpressions);
      }

      // Built from Delays.KINDS in the same way, with a shared mutable list like the merges above.
      if (check instanceof Delays delaysCheck) {
        if (delays == null) {
          delays = new ArrayList<>();
          for (var name : Delays.KINDS) {
            delays.addAll(syntaxNodes(parser, name));
          }
        }
        delaysCheck.setDelays(delays);
      }

      // Raw syntax nodes of the GenerateBlock kind, found by name, for checks that want the nodes
      // rather than the typed GenerateBlock wrappers.
      if (check instanceof GenerateBlockNodes generateBlockNodesCheck) {
        if (generateBlockNodes == null) {
          generateBlockNodes = syntaxNodes(parser, "GenerateBlock");
        }
        generateBlockNodesCheck.setGenerateBlockNodes(generateBlockNodes);
      }

      // Diagnostics come from the parser as a whole; unlike tokens and comments, no file filter is
      // applied here.
      if (check instanceof Diagnostics diagnosticsCheck) {
        if (diagnostics == null) {
          diagnostics = parser.getAllDiagnostics();
        }
        diagnosticsCheck.setDiagnostics(diagnostics);
      }

      // Not data from the parser: checks that read settings get the analysis Configuration passed
      // to the constructor.
      if (check instanceof ConfigAwareVisitor configAwareVisitor) {
        configAwareVisitor.setConfig(config);
      }

      // Both views of the file set are injected together, so a check can compare files either by
      // the given File objects or through CanonicalFiles.
      if (check instanceof FilesToAnalyzeAwareVisitor filesToAnalyzeAwareVisitor) {
        filesToAnalyzeAwareVisitor.setFilesToAnalyze(filesToAnalyze);
        filesToAnalyzeAwareVisitor.setCanonicalFiles(canonicalFiles);
      }
    }
  }

  /**
   * Runs one kind-name lookup per entry in BeginEndStatements.KINDS and concatenates the results,
   * grouped by kind in that array's order.
   */
  private static List<SyntaxNode> beginEndStatements(SlangParser parser) {
    var statements = new ArrayList<SyntaxNode>();

    for (var name : BeginEndStatements.KINDS) {
      statements.addAll(syntaxNodes(parser, name));
    }

    // List.copyOf returns an unmodifiable list, so this result, unlike the ArrayList merges in the
    // constructor, cannot be changed by the checks sharing it.
    return List.copyOf(statements);
  }

  // Finds the syntax kind whose name matches, returning no nodes when no kind matches
  private static List<SyntaxNode> syntaxNodes(SlangParser parser, String kindName) {
    // Scans every syntax kind on each call and compares its string form with the given name; the
    // first kind whose name matches decides which nodes are returned.
    for (var kind : SlangParser.getAllSyntaxKinds()) {
      if (kindName.equals(kind.toString())) {
        return parser.getAll(kind);
      }
    }

    // Returning an empty immutable list instead of null lets callers pass the result straight to
    // addAll or to a setter.
    return List.of();
  }

  /**
   * Returns the same list instance that was injected into ModuleDeclarations checks.
   */
  public List<ModuleDeclaration> moduleDeclarations() {
    return moduleDeclarations;
  }

  public List<PackageDeclaration> packageDeclarations() {
    return packageDeclarations;
  }

  public List<InterfaceDeclaration> interfaceDeclarations() {
    return interfaceDeclarations;
  }

  /**
   * Recomputed on each call: each instantiation statement is expanded into its instances and the
   * results are concatenated, so statements holding 2 and 1 instances give a list of 3, in
   * statement order.
   */
  public List<HierarchicalInstance> hierarchicalInstances() {
    return hierarchyInstantiations.stream()
        .map(HierarchyInstantiation::instances)
        .flatMap(Collection::stream)
        .toList();
  }

  /**
   * The combined GenericAlwaysBlock list built in the constructor, covering all four always kinds.
   */
  public List<GenericAlwaysBlock> allAlwaysBlocks() {
    return allAlwaysBlocks;
  }

  /**
   * Flattened comment trivia from the files to analyze, the same list given to Comments checks.
   */
  public List<SyntaxNode.Trivia> comments() {
    return allComments;
  }

  /**
   * Tokens of the files to analyze concatenated file by file, the same list given to Tokens
   * checks.
   */
  public List<SyntaxNode> tokens() {
    return allTokens;
  }

  /**
   * The per-file token map from the constructor, shared with AllTokensByFile checks.
   */
  public Map<File, List<SyntaxNode>> allTokensByFile() {
    return allTokensByFile;
  }

  /**
   * The per-file tokens-and-directives map from the constructor, shared with
   * AllTokensAndDirectivesByFile checks.
   */
  public Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile() {
    return allTokensAndDirectivesByFile;
  }
}
