/*
 * Registers everything the plugin adds to the Sonar platform: languages, rule definitions, quality
 * profiles, metrics, measure computers, sensors, the Checks component and configurable properties.
 * define first refers to seven language-server classes and throws if any has an empty name. It
 * then hands every extension class and PropertyDefinition to context.addExtensions in a single
 * call. Property keys and defaults are public constants read by other classes; for example,
 * LintyUltraUtils and LocalAnalysisSensor read LOCAL_ANALYSIS_ENABLED_KEY and REPORT_ENABLED_KEY
 * as booleans.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.formal.FormalRulesDefinition;
import com.briratec.sonar.plugins.hdl.HdlLanguage;
import com.briratec.sonar.plugins.hdl.HdlProfiles;
import com.briratec.sonar.plugins.hdl.HdlRulesDefinition;
import com.briratec.sonar.plugins.hdl.measures.YosysMetrics;
import com.briratec.sonar.plugins.hdl.measures.YosysMetricsImporter;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.verilog.VerilogLanguage;
import com.briratec.sonar.plugins.verilog.VerilogProfiles;
import com.briratec.sonar.plugins.verilog.VerilogRulesDefinition;
import com.briratec.sonar.plugins.verilog.metrics.VerilogMetrics;
import com.briratec.sonar.plugins.verilog.parser.VerilogFormatter;
import com.briratec.sonar.plugins.verilog.parser.VerilogOutline;
import com.briratec.sonar.plugins.verilog.parser.VerilogRelationIndex;
import com.briratec.sonar.plugins.vhdl.VhdlLanguage;
import com.briratec.sonar.plugins.vhdl.VhdlProfiles;
import com.briratec.sonar.plugins.vhdl.VhdlRulesDefinition;
import com.briratec.sonar.plugins.vhdl.measures.computers.CountArchitecturesMeasureComputer;
import com.briratec.sonar.plugins.vhdl.measures.computers.CountComponentsMeasureComputer;
import com.briratec.sonar.plugins.vhdl.measures.computers.CountEntitiesMeasureComputer;
import com.briratec.sonar.plugins.vhdl.measures.metrics.VhdlMetrics;
import com.briratec.sonar.plugins.vhdl.measures.visitors.VhdlMetricsVisitor;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;
import com.briratec.sonar.plugins.vhdl.parser.VhdlMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.VhdlOutline;
import com.briratec.sonar.plugins.vhdl.parser.VhdlRelationIndex;
import com.briratec.sonar.plugins.vhdl.visitors.VhdlCpdVisitor;

import org.sonar.api.PropertyType;
import org.sonar.api.config.PropertyDefinition;

/**
 * The interface is named in full because this class is also called Plugin, and importing
 * org.sonar.api.Plugin would clash with it.
 */
public class Plugin implements org.sonar.api.Plugin {

  // Categories & Sub-categories
  private static final String HDL_CATEGORY = "HDL";
  /**
   * Every property below uses HDL_CATEGORY. The subcategory constants split them into groups,
   * while the local-analysis and report-URL properties set no subcategory and are also hidden.
   */
  private static final String HDL_SUBCATEGORY = "HDL";
  private static final String VHDL_SUBCATEGORY = "VHDL";
  /**
   * Used only by the Verilog suffix property.
   */
  private static final String VERILOG_SUBCATEGORY = "Verilog";
  /**
   * Groups the report-enable, SVG-preview, include-source and custom-graphs properties.
   */
  private static final String REPORT_SUBCATEGORY = "Report";
  /**
   * Used only by the formal check paths property.
   */
  private static final String FORMAL_VERIFICATION_SUBCATEGORY = "Formal Verification";

  // HDL
  public static final String HDL_SIMULATION_FILE_PATHS_KEY = "sonar.hdl.file.simulationPaths";
  /**
   * Defined with no default and no type, so it stays unset until a project gives a module or
   * entity name.
   */
  public static final String HDL_TOP_MODULE = "sonar.hdl.topModule";

  // VHDL
  public static final String VHDL_FILE_SUFFIXES_KEY = "sonar.vhdl.file.suffixes";
  /**
   * Comma-separated because the property is multi-valued, so each suffix becomes a separate value,
   * here .vhdl and .vhd.
   */
  public static final String DEFAULT_VHDL_FILE_SUFFIXES = ".vhdl,.vhd";

  public static final String VHDL_ENCRYPTED_PROTECT_PRAGMAS_KEY = "sonar.vhdl.encryptedProtectPragmas";
  /**
   * Written as a string because PropertyDefinition defaults are strings; the BOOLEAN type makes
   * the platform read it as a boolean.
   */
  public static final String DEFAULT_VHDL_ENCRYPTED_PROTECT_PRAGMAS = "true";

  // Verilog
  public static final String VERILOG_FILE_SUFFIXES_KEY = "sonar.verilog.file.suffixes";
  /**
   * Covers plain Verilog (.v, .vh) and SystemVerilog (.sv, .svh) files, with the same multi-value
   * splitting as the VHDL suffixes.
   */
  public static final String DEFAULT_VERILOG_FILE_SUFFIXES = ".v,.vh,.sv,.svh";

  // Local Analysis
  public static final String LOCAL_ANALYSIS_ENABLED_KEY = "sonar.hdl.localAnalysis.enabled";
  /**
   * The property is hidden, so it does not appear in the settings screens. Readers use
   * config.getBoolean on the key and treat a missing value as false.
   */
  public static final String DEFAULT_LOCAL_ANALYSIS_ENABLED = "false";

  // Report
  public static final String REPORT_ENABLED_KEY = "sonar.hdl.report.enabled";
  /**
   * When true, LintyUltraUtils.activate returns true even if no LintyUltra rule is active.
   */
  public static final String DEFAULT_REPORT_ENABLED = "false";

  /**
   * Hidden property holding a sub-path such as "sub/path", written without a leading slash in its
   * own description.
   */
  public static final String REPORT_URL_PATH = "sonar.hdl.report.urlPath";
  /**
   * Empty by default; the definition in define passes its own empty literal rather than this
   * constant.
   */
  public static final String DEFAULT_REPORT_URL_PATH = "";

  /**
   * This key has no DEFAULT_ constant, and its definition in define uses the literal "false", so
   * previews are off unless a project enables them.
   */
  public static final String GENERATE_SVG_PREVIEWS_KEY = "sonar.hdl.report.generateSvgPreviews";

  /**
   * When false, the report omits the code folder, and source links open a page saying the source
   * was not included.
   */
  public static final String INCLUDE_SOURCE_CODE_KEY = "sonar.hdl.report.includeSourceCode";
  /**
   * The include-source definition in define uses the literal "true", which matches this constant.
   */
  public static final String DEFAULT_INCLUDE_SOURCE_CODE = "true";

  public static final String CUSTOM_GRAPHS_PATH_KEY = "sonar.hdl.report.customGraphsPath";
  /**
   * Relative path to the JSON file that defines custom report graphs.
   */
  public static final String DEFAULT_CUSTOM_GRAPHS_PATH = ".linty/custom_graphs.json";

  // Formal Verification
  public static final String FORMAL_CHECKS_PATHS_KEY = "sonar.hdl.formal.paths";
  /**
   * Glob default matching every .sby file at any depth under .linty/formal; with ?, * and **
   * wildcards and '/' separators.
   */
  public static final String DEFAULT_FORMAL_CHECKS_PATHS = ".linty/formal/**/*.sby";

  @Override
  public void define(org.sonar.api.Plugin.Context context) {
    // Class.getName never returns an empty string for these named classes, so this condition
    // cannot be true. Naming the classes still makes the JVM load them, and define fails if any of
    // the seven is absent from the plugin at runtime.
    if (VhdlFormatter.class.getName().isEmpty() ||
      VhdlMatchingPairs.class.getName().isEmpty() ||
      VhdlOutline.class.getName().isEmpty() ||
      VhdlRelationIndex.class.getName().isEmpty() ||
      VerilogFormatter.class.getName().isEmpty() ||
      VerilogOutline.class.getName().isEmpty() ||
      VerilogRelationIndex.class.getName().isEmpty()
    ) {
      // The message says formatter classes, but the check covers all seven classes above,
      // including outline, matching-pair and relation-index classes.
      throw new IllegalStateException("Language-server formatter classes are missing");
    }

    // The position of a sensor in this list does not set its run order. The sensors shown here
    // order themselves through @DependsUpon and @DependedUpon: LicenseSensor runs after "init",
    // and LocalAnalysisSensor runs after "report".
    context.addExtensions(

      // Languages, rules, profiles, metrics and analyzers
      VhdlLanguage.class,
      VhdlRulesDefinition.class,
      VhdlProfiles.class,
      VhdlCpdVisitor.class,
      VhdlMetrics.class,
      VhdlMetricsVisitor.class,
      CountArchitecturesMeasureComputer.class,
      CountComponentsMeasureComputer.class,
      CountEntitiesMeasureComputer.class,
      VhdlCodeAnalyzerSensor.class,

      VerilogLanguage.class,
      VerilogRulesDefinition.class,
      VerilogProfiles.class,
      VerilogMetrics.class,
      VerilogCodeAnalyzerSensor.class,

      HdlLanguage.class,
      HdlRulesDefinition.class,
      HdlProfiles.class,
      FormalRulesDefinition.class,
      HdlCodeAnalyzerSensor.class,

      // BugFinder
      InitSensor.class,
      LicenseSensor.class,
      BugFinderSensor.class,
      YosysMetricSensor.class,
      YosysMetricsImporter.class,
      YosysMetrics.class,
      Checks.class,

      // Report
      ReportSensor.class,

      // Local analysis
      LocalAnalysisSensor.class,

      // Formal Verification
      FormalVerificationSensor.class,

      // Properties
      PropertyDefinition.builder(VHDL_FILE_SUFFIXES_KEY)
        .name("VHDL File Suffixes")
        .defaultValue(DEFAULT_VHDL_FILE_SUFFIXES)
        .category(HDL_CATEGORY)
        .subCategory(VHDL_SUBCATEGORY)
        .description("List of suffixes for VHDL files (for both synthesis and simulation) to analyze.")
        .multiValues(true)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(VHDL_ENCRYPTED_PROTECT_PRAGMAS_KEY)
        .name("Encrypted Protect Pragmas")
        .description("When true, the body of `protect pragmas is considered as encrypted and ignored. " +
          "When false, their content is parsed as VHDL.")
        .category(HDL_CATEGORY)
        .subCategory(VHDL_SUBCATEGORY)
        .type(PropertyType.BOOLEAN)
        .defaultValue(DEFAULT_VHDL_ENCRYPTED_PROTECT_PRAGMAS)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(VERILOG_FILE_SUFFIXES_KEY)
        .name("Verilog File Suffixes")
        .defaultValue(DEFAULT_VERILOG_FILE_SUFFIXES)
        .category(HDL_CATEGORY)
        .subCategory(VERILOG_SUBCATEGORY)
        .description("List of suffixes for Verilog files (for both synthesis and simulation) to analyze.")
        .multiValues(true)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(HDL_SIMULATION_FILE_PATHS_KEY)
        .name("Simulation Paths")
        .category(HDL_CATEGORY)
        .subCategory(HDL_SUBCATEGORY)
        .description(
          "List of file paths where simulation files (testbench files) are located. " +
            "Paths are relative to the project base directory. " +
            "Wildcards can be used: ? matches one single character, * matches zero or more characters, ** matches zero or more directories in a path. " +
            "For instance: **/*_tb.vhd would match all files ending with _tb.vhd whatever their locations. " +
            "Linux-style path separators ('/') must be used."
        )
        .multiValues(true)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(HDL_TOP_MODULE)
        .name("Top-Level Module/Entity")
        .category(HDL_CATEGORY)
        .subCategory(HDL_SUBCATEGORY)
        .description("To set top-level module/entity name.")
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(LOCAL_ANALYSIS_ENABLED_KEY)
        .name("Enable Local Analysis")
        .category(HDL_CATEGORY)
        .description("To enable/disable local analysis." )
        .defaultValue(DEFAULT_LOCAL_ANALYSIS_ENABLED)
        .type(PropertyType.BOOLEAN)
        .hidden()
        .build(),

      PropertyDefinition.builder(REPORT_ENABLED_KEY)
        .name("Enable Reporting")
        .category(HDL_CATEGORY)
        .subCategory(REPORT_SUBCATEGORY)
        .description("To enable/disable reporting.")
        .defaultValue(DEFAULT_REPORT_ENABLED)
        .type(PropertyType.BOOLEAN)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(REPORT_URL_PATH)
        .name("Report URL Path")
        .category(HDL_CATEGORY)
        .description("For instance, if you want to publish your report to https://mydomain.com/sub/path, set this property to 'sub/path'")
        .defaultValue("")
        .hidden()
        .build(),

      PropertyDefinition.builder(GENERATE_SVG_PREVIEWS_KEY)
        .name("Generate SVG Previews")
        .category(HDL_CATEGORY)
        .subCategory(REPORT_SUBCATEGORY)
        .description("Generate SVG previews while generating the HTML report. Graph thumbnails load without opening the interactive viewer. Generating the report takes longer. Only set to 'true' when generating a report that will last (on main branch for instance).")
        .defaultValue("false")
        .type(PropertyType.BOOLEAN)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(INCLUDE_SOURCE_CODE_KEY)
        .name("Include Source Code in Report")
        .category(HDL_CATEGORY)
        .subCategory(REPORT_SUBCATEGORY)
        .description("Include HDL source files in the report. When set to false, the code folder is omitted and links to source code open a page stating that source code has not been included in this report.")
        .defaultValue("true")
        .type(PropertyType.BOOLEAN)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(CUSTOM_GRAPHS_PATH_KEY)
        .name("Custom Graphs Path")
        .category(HDL_CATEGORY)
        .subCategory(REPORT_SUBCATEGORY)
        .description("Path to the JSON file defining custom graphs to be displayed in the report.")
        .defaultValue(DEFAULT_CUSTOM_GRAPHS_PATH)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build(),

      PropertyDefinition.builder(FORMAL_CHECKS_PATHS_KEY)
        .name("Formal Check Paths")
        .category(HDL_CATEGORY)
        .subCategory(FORMAL_VERIFICATION_SUBCATEGORY)
        .description("List of file paths where formal check files are located. " +
          "Paths are relative to the project base directory. " +
          "Wildcards can be used: ? matches one single character, * matches zero or more characters, ** matches zero or more directories in a path. " +
          "For instance: .linty/formal/**/*.sby would match all files with the .sby extension, regardless of their nesting level inside .linty/formal. " +
          "Linux-style path separators ('/') must be used.")
        .defaultValue(DEFAULT_FORMAL_CHECKS_PATHS)
        .multiValues(true)
        .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
        .build()
    );
  }
}
