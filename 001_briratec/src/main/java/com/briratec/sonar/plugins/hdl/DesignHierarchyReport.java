/*
 * Builds the design hierarchy report set from one DesignHierarchy and the VHDL and Verilog
 * declaration lists. The output is a main Markdown page, child pages per module, package,
 * component, subprogram and instantiation, the design hierarchy graph, block diagrams, logic
 * circuit graphs and code lens data. generate() fixes the order of work: assignGraphIds runs
 * first, because every graph file name and block diagram link goes through graphId, which throws
 * for an instance without a number. Main-page tables and child pages share positional counters
 * (module_N, package_N), so both must walk the constructor's sorted lists in the same order.
 * Third-party instances get no graph number and are left out of the graphs, indexes, dependency
 * table and code lenses.
 */
package com.briratec.sonar.plugins.hdl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.PackageDeclaration;
import com.briratec.sonar.plugins.hdl.designhierarchy.DesignHierarchy;
import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.designhierarchy.Parameter;
import com.briratec.sonar.plugins.hdl.designhierarchy.graph.DesignHierarchyGraph;
import com.briratec.sonar.plugins.hdl.designhierarchy.graph.InstanceForDesignHierarchyGraph;
import com.briratec.sonar.plugins.hdl.designhierarchy.graph.ParameterForGraph;
import com.briratec.sonar.plugins.hdl.graph.blockdiagram.BlockDiagramGraph;
import com.briratec.sonar.plugins.hdl.graph.logiccircuit.LogicCircuitGraph;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.api.config.Configuration;

/**
 * Generate the design hierarchy report containing the list of modules (top-level, entities, modules) identified in the
 * project, and the number of instances.
 */
public class DesignHierarchyReport extends Report {
  /**
   * Name of the JSON index that writeInstanceIndex writes into both the block diagram folder and
   * the logic circuit graph folder, mapping each short graph number back to its full instance id.
   */
  static final String INSTANCES_INDEX = "instances.json";

  /**
   * Source of the instance list and of the module and instantiation counts shown in the summary
   * and on the main page.
   */
  private final DesignHierarchy designHierarchy;
  /** Maps {@link Instance#id()} to a short numeric graph id. */
  private Map<String, String> graphIdByInstanceId = Map.of();

  /**
   * Taken from sonar.projectBaseDir; Verilog locations (modules, packages, interfaces, parameters)
   * render their Markdown relative to it, while VHDL locations render through config() instead.
   */
  private final File projectBaseDir;
  /**
   * Sorted in the constructor; the 1-based position of an entity here is its module_N number, and
   * entities are numbered before any Verilog module.
   */
  private final List<EntityTreeFile> vhdlEntities;
  /**
   * The 1-based position in this sorted list is the package_N number used both by the Details link
   * in packagesReport and by the page generateDetailedPackageReports writes.
   */
  private final List<PackageTreeFile> vhdlPackages;
  /**
   * Numbered after all VHDL entities: with 2 entities and 3 modules, the modules become module_3,
   * module_4 and module_5.
   */
  private final List<ModuleDeclaration> verilogModules;
  /**
   * Shown only as rows on the main page; unlike VHDL packages they get no detail page and no
   * package_N number.
   */
  private final List<PackageDeclaration> verilogPackages;
  /**
   * Shown only in the main page's interface section, with no detail page.
   */
  private final List<InterfaceDeclaration> verilogInterfaces;

  /**
   * Turns each input into an unmodifiable list sorted by identifier text, with the location
   * Markdown as tie-breaker. Two declarations with the same name, such as two entities called fifo
   * in different files, therefore still get a fixed order, and so fixed module_N and package_N
   * numbers from run to run. Sets arrive unordered, so this sort is what makes their numbering
   * repeatable.
   */
  public DesignHierarchyReport(
    DesignHierarchy designHierarchy,
    Set<EntityTreeFile> vhdlEntities,
    Set<PackageTreeFile> vhdlPackages,
    List<ModuleDeclaration> verilogModules,
    List<PackageDeclaration> verilogPackages,
    List<InterfaceDeclaration> verilogInterfaces,
    Configuration config) {
    super(config);

    // config().get yields an Optional, and get() on it throws NoSuchElementException when
    // sonar.projectBaseDir is unset, so the report cannot be built without that property.
    this.projectBaseDir = new File(config().get("sonar.projectBaseDir").get());
    this.designHierarchy = designHierarchy;
    // VHDL tie-breakers render the location through config(), matching how the tables print VHDL
    // locations later.
    this.vhdlEntities = vhdlEntities.stream()
      .sorted(
        Comparator.comparing((EntityTreeFile e) -> e.tree().identifier().text())
        .thenComparing(e -> e.location().markdown(config()))
      )
      .toList();
    this.vhdlPackages = vhdlPackages.stream()
      .sorted(
        Comparator.comparing((PackageTreeFile p) -> p.tree().identifier().text())
        .thenComparing(p -> p.location().markdown(config()))
      )
      .toList();
    // Verilog tie-breakers render the location relative to projectBaseDir, the same form the
    // tables print.
    this.verilogModules = verilogModules.stream()
      .sorted(
        Comparator.comparing((ModuleDeclaration m) -> m.identifier().text())
        .thenComparing(m -> m.location().markdown(projectBaseDir))
      )
      .toList();
    this.verilogPackages = verilogPackages.stream()
      .sorted(
        Comparator.comparing((PackageDeclaration p) -> p.identifier().text())
        .thenComparing(p -> p.location().markdown(projectBaseDir))
      )
      .toList();
    this.verilogInterfaces = verilogInterfaces.stream()
      .sorted(
        Comparator.comparing((InterfaceDeclaration i) -> i.identifier().text())
        .thenComparing(i -> i.location().markdown(projectBaseDir))
      )
      .toList();
  }

  @Override
  public String fileName() {
    return "design_hierarchy.md";
  }

  @Override
  public String title() {
    return "Design Hierarchy";
  }

  @Override
  public String summary() {
    return "Modules: " + designHierarchy.numberOfModules() + "<br>Instantiations: " + designHierarchy.numberOfInstances();
  }

  @Override
  public void generate() {
    // Must run before everything below: the main page's block diagram previews, the block diagram
    // and logic circuit files and the code lenses all get their names from graphId, which throws
    // while the map is still the empty initial one.
    assignGraphIds();

    var baseDirectory = reportsDir() + File.separator + "design";
    // Creates the design folder under the reports directory before any child page is written into
    // it; mkdirs simply returns false if it already exists.
    new File(baseDirectory).mkdirs();

    // The main page can link to graphs and pages written by the later calls, because it only
    // embeds their names and paths.
    generateMainReport();
    generateDetailedModuleReports();
    generateDetailedPackageReports();
    generateDesignGraph();
    generateBlockDiagrams();
    generateLogicCircuitGraphs();
    generateCodeLenses();
  }

  /**
   * Assembles the whole main page as one string. It holds a summary table with a preview of the
   * design_hierarchy graph, the dependency table, then the module, package and interface sections.
   * Each of those sections adds nothing when its lists are empty. The preview and detail links
   * only carry names and paths, so the files they point to are written afterwards by generate().
   */
  private void generateMainReport() {
    var data =  "# " + title() + "\n\n" +
                 "## Summary\n\n" +
                 "<div class=\"linty-static-table\"></div>\n\n" +
                 "| Hierarchy | Modules | Instantiations |\n" +
                 "| :---: | --- | --- |\n" +
                 "| " + graphPreview("Open Design Hierarchy Graph", "design_hierarchy", "280px", "160px") + " | " + designHierarchy.numberOfModules() + " | " + designHierarchy.numberOfInstances() + " |\n\n" +
                 "\n## Dependencies\n\n" +
                 help("Note that instantiations from blackboxes or third-party IPs are not listed in this report.") + "\n\n" +
                 staticColumns("Block Diagram", "Block Diagram") +
                 "| Block Diagram | Instance | Modules | Instantiations |\n" +
                 "| :---: | --- | --- | --- |\n" +
                 generateInstanceDependencies() + "\n\n" +
                 modulesReport() + "\n\n" +
                 packagesReport() + "\n\n" +
                 interfacesReport();

    // Written under fileName(), so the page name and the name Report callers see stay the same.
    writeMainReport(data, fileName());
  }

  /**
   * Only the top instance is passed in, wrapped for the graph; the name design_hierarchy is the
   * one the main page preview refers to.
   */
  private void generateDesignGraph() {
    writeGraph(
      new DesignHierarchyGraph(new InstanceForDesignHierarchyGraph(designHierarchy.top())),
      "design_hierarchy"
    );
  }

  /**
   * For each non-third-party instance whose block diagram JSON exists in the bugfinder work
   * folder, this reads that file, injects parameter details and writes a .lintygraph file plus a
   * _graph.html page named by graph number. It then writes instances.json for exactly those
   * instances.
   */
  private void generateBlockDiagrams() {
    var destDir = new File(graphsDir().getAbsolutePath() + "/block_diagrams");
    destDir.mkdirs();
    // Built from all instances, third-party ones included, before the filter below, so the lookup
    // table also covers instances that get no diagram of their own.
    final var detailsByFullId = BlockDiagramGraph.detailsByFullId(designHierarchy.allInstances());
    // Uses the same file-existence test as the dependency table, so every preview link on the main
    // page has a diagram written here.
    final var instances = designHierarchy.allInstances().stream()
      .filter(i -> !i.isThirdParty())
      .filter(this::hasBlockDiagram)
      .toList();
    for (var instance : instances) {
      // The input file is found by instance id, with spaces and slashes turned into underscores,
      // while the output uses the graph number. For example, id top/u0 with number 3 reads
      // block_diagram_top_u0.json and writes block_diagram_3.lintygraph.
      var source = new File(bugfinderWorkDir() + File.separator + "block_diagrams", yosysBlockDiagramBasename(instance) + ".json");
      var destName = blockDiagramFileName(instance);

      writeFile(
        BlockDiagramGraph.toJson(BlockDiagramGraph.readAndInjectParameters(source, detailsByFullId)),
        new File(destDir, destName + ".lintygraph")
      );

      // The HTML page sits next to its graph with a _graph suffix, so block_diagram_3 gets
      // block_diagram_3_graph.html.
      var html = graphHtml(destName);
      writeFile(html, new File(destDir, destName + "_graph.html"));
    }

    // The index lists only instances that actually got a diagram, not every numbered instance.
    writeInstanceIndex(destDir, instances);
  }

  /**
   * Writes one logic circuit graph per non-third-party instance from design.json in the bugfinder
   * work folder, loading only the module entries those instances use.
   */
  private void generateLogicCircuitGraphs() {
    File file = new File(bugfinderWorkDir() + File.separator + "design.json");
    List<Instance> instances = designHierarchy.allInstances().stream()
      .filter(i -> !i.isThirdParty())
      .toList();
    // A set because several instances can share one module; each full module name is passed to the
    // reader once.
    Set<String> moduleNames = new HashSet<>();
    for (Instance instance : instances) {
      moduleNames.add(instance.module().fullName());
    }
    Map<String, JsonElement> modules;
    // A missing or unreadable file, or one without a modules key, becomes a LintyException that
    // stops the report, with the path shown only after sanitizedPath.
    try {
      modules = readDesignModules(file, moduleNames);
    } catch (IOException e) {
      throw new LintyException("[Report] " + com.briratec.utils.FileUtils.sanitizedPath(file.getAbsolutePath()) + " has not been generated.", e);
    }
    // Folder that receives the design_N graphs and their instances.json index.
    var destDir = new File(graphsDir() + "/design/");
    destDir.mkdirs();

    for (Instance instance : instances) {
      String moduleName = instance.module().fullName();

      // Null when design.json has no entry for this module. It is then stored as JSON null instead
      // of skipping the instance, so every numbered instance still gets the design_N file that its
      // code lens points to.
      JsonElement module = modules.get(moduleName);
      
      // Each graph gets a document of the form {"modules": {name: module}} holding only this
      // instance's module, not the whole design.
      JsonObject modulesObject = new JsonObject();
      modulesObject.add(moduleName, module == null ? JsonNull.INSTANCE : module);
      JsonObject jsonObject = new JsonObject();
      jsonObject.add("modules", modulesObject);

      // The file name design_N is the same one generateCodeLenses writes into graphFileName, and
      // the instance id goes to the graph itself.
      writeGraph(new LogicCircuitGraph(jsonObject, instance.id()), designFileName(instance), "design");
    }

    writeInstanceIndex(destDir, instances);
  }

  /**
   * Hands JsonUtils.forEachEntry the top-level modules key and moduleNames::contains as a key
   * filter, so only requested modules are kept; later puts of the same key replace earlier ones.
   * forEachEntry reports whether the modules key was seen, and its absence becomes an IOException
   * so callers handle it like an unreadable file. Requested names missing from the file are simply
   * absent from the returned map.
   */
  static Map<String, JsonElement> readDesignModules(File file, Set<String> moduleNames) throws IOException {
    var modules = new HashMap<String, JsonElement>();
    var sawModules = JsonUtils.forEachEntry(file.toPath(), "modules", moduleNames::contains, (key, value) -> modules.put(key, value));
    if (!sawModules) {
      throw new IOException("missing modules");
    }
    return modules;
  }

  /**
   * Builds one dependency row per non-third-party instance, with four cells: block diagram
   * preview, instance location, modules it instantiates in source code, and child instances with
   * their modules. Rows with the most instantiated modules come first. For example, instances with
   * 5, 2 and 2 modules give the 5 first, then the two 2s ordered by name and then by location
   * text.
   */
  private String generateInstanceDependencies() {
    var data = new StringBuilder();
    designHierarchy.allInstances().stream()
      .filter(i -> !i.isThirdParty())
      .sorted(
        Comparator.comparing((Instance i) -> i.instantiatedModulesInSourceCode().size(), Comparator.reverseOrder())
        .thenComparing(Instance::name)
        .thenComparing(i -> i.location().toString())
      )
      .forEach(dependency -> {
        data.append("|");
        // The preview cell stays empty, but still delimited, when no diagram file exists, so the
        // row keeps its four columns.
        if (hasBlockDiagram(dependency)) {
          data.append(graphPreview("Open Block Diagram", blockDiagramGraphName(dependency), "280px", "160px"));
        }
        data.append("|" + dependency.locationAsMarkdown() + "|");
        // Modules without a location are dropped both from the list and from its count; the
        // remaining links are sorted as rendered Markdown strings.
        List<String> instantiatedModules = dependency.instantiatedModulesInSourceCode().stream()
          .filter(m -> m.location() != null)
          .map(m -> m.location().markdown(m.name()))
          .sorted()
          .toList();
        // When nothing is left, the cell is left blank instead of showing Count: 0.
        if (!instantiatedModules.isEmpty()) {
          data.append("Count: " + instantiatedModules.size() + "<br>");
          data.append(String.join("<br>", instantiatedModules));
        }
        data.append("|");
        var instantiating = dependency.instantiatesFromSourceCode();
        if (!instantiating.isEmpty()) {
          data.append("Count: " + instantiating.size() + "<br>");
          // Two sorts in a row: Stream.sorted is stable on this ordered list, so children end up
          // ordered by name, with equal names kept in begin-line order.
          for (var child : instantiating.stream()
            .filter(i -> !i.isThirdParty())
            .sorted(Comparator.comparingInt(i -> i.location().beginLine()))
            .sorted(Comparator.comparing(Instance::name)).toList()) {
            data.append(child.location().markdown(child.name()) + ": " + child.module().location().markdown(child.module().name()));
            // Children whose module has an architecture name get an extra bracketed link to that
            // architecture after the module link.
            var architectureName = child.module().architectureName();
            if (architectureName != null) {
              data.append(" (" + child.module().architectureLocation().markdown(architectureName) + ")");
            }
            data.append("<br>");
          }
        }
        data.append("|\n");
      });
    return data.toString();
  }

  /**
   * True only when the block diagram JSON for this instance exists as a regular file; this one
   * test decides both which diagrams are generated and which preview cells are filled.
   */
  private boolean hasBlockDiagram(Instance instance) {
    return new File(bugfinderWorkDir() + File.separator + "block_diagrams", yosysBlockDiagramBasename(instance) + ".json").isFile();
  }

  /**
   * Prefixes the subfolder so the main page preview points at the block_diagrams folder that
   * generateBlockDiagrams writes to.
   */
  private String blockDiagramGraphName(Instance instance) {
    return "block_diagrams/" + blockDiagramFileName(instance);
  }

  /**
   * Numbers non-third-party instances from 1 in order of id, which gives short file names that do
   * not depend on the hierarchy's iteration order. For example, ids b, a, c become a→1, b→2, c→3.
   * The whole map is rebuilt and replaced on each call.
   */
  private void assignGraphIds() {
    Map<String, String> graphIdByInstanceId = new LinkedHashMap<>();
    int nextId = 1;
    for (var instance : designHierarchy.allInstances().stream()
      .filter(i -> !i.isThirdParty())
      .sorted(Comparator.comparing(Instance::id))
      .toList()) {
      // If two instances shared an id, the later put would replace the earlier number and that
      // number would end up unused.
      graphIdByInstanceId.put(instance.id(), Integer.toString(nextId++));
    }
    this.graphIdByInstanceId = graphIdByInstanceId;
  }

  /**
   * Throws LintyException for a third-party instance, or before assignGraphIds has run, so no file
   * name is ever built from a missing number.
   */
  private String graphId(Instance instance) {
    var id = graphIdByInstanceId.get(instance.id());
    if (id == null) {
      throw new LintyException("[Report] No graph id for instance '" + instance.id() + "'");
    }
    return id;
  }

  /**
   * Name of the logic circuit graph file; for graph number 4 it is design_4.
   */
  private String designFileName(Instance instance) {
    return "design_" + graphId(instance);
  }

  /**
   * Output name of the block diagram; for graph number 4 it is block_diagram_4, unlike the
   * id-based input name.
   */
  private String blockDiagramFileName(Instance instance) {
    return "block_diagram_" + graphId(instance);
  }

  private void writeInstanceIndex(File directory, List<Instance> instances) {
    JsonObject index = new JsonObject();
    instances.stream()
      .sorted(Comparator.comparingInt(instance -> Integer.parseInt(graphId(instance))))
      .forEach(instance -> index.addProperty(graphId(instance), instance.id()));
    writeFile(new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(index) + "\n", new File(directory, INSTANCES_INDEX));
  }

  /**
   * For instance id top/u core this gives block_diagram_top_u_core; this is the name looked up in
   * the block_diagrams work folder.
   */
  private static String yosysBlockDiagramBasename(Instance instance) {
    return "block_diagram_" + instance.id().replace(' ', '_').replace('/', '_');
  }

  /**
   * index must advance exactly as moduleId does in generateDetailedModuleReports: VHDL entities
   * first, then Verilog modules, both counting from 1 in the sorted order. If either loop changes,
   * a Details link opens another module's page.
   */
  private String modulesReport() {
    var data = new StringBuilder();
    int index = 1;
    if (!vhdlEntities.isEmpty()) {
      data.append("## VHDL Entities\n\n")
        .append("Count: " + vhdlEntities.size() + "\n\n")
        .append("| Name | Location | Description | Details |\n")
        .append("| --- | --- | --- | :---: |\n");
      // Each row links to design/module_N.html, the rendered form of the design/module_N.md page
      // written for the same position.
      for (var entity : vhdlEntities) {
        data.append("|" + entity.tree().identifier().text()
          + "|" + entity.location().markdown(config())
          + "|" + sanitizeDescription(entity.tree().doxygenComments())
          + "|" + linkToDetails("View VHDL Entity Details", "design/module_" + index + ".html") + "|\n");
        index++;
      }
    }
    if (!verilogModules.isEmpty()) {
      data.append("## Verilog Modules\n\n")
        .append("Count: " + verilogModules.size() + "\n\n")
        .append("| Name | Location | Description | Details |\n")
        .append("| --- | --- | --- | :---: |\n");
      // index continues from the entity loop rather than restarting, so Verilog modules do not
      // collide with entity numbers.
      for (var module : verilogModules) {
        data.append("|" + module.identifier().text()
          + "|" + module.location().markdown(projectBaseDir)
          + "|" + sanitizeDescription(module.doxygenComments())
          + "|" + linkToDetails("View Verilog Module Details", "design/module_" + index + ".html") + "|\n");
        index++;
      }
    }
    return data.toString();
  }

  /**
   * Creates each design/module_N folder before writing the page, because entity pages write their
   * instantiation pages into that folder.
   */
  private void generateDetailedModuleReports() {
    var moduleId = 1;
    for (var entity : vhdlEntities) {
      new File(reportsDir() + File.separator + "design" + File.separator + "module_" + moduleId).mkdirs();
      generateDetailedEntityReport(entity, moduleId);
      moduleId++;
    }
    for (var module : verilogModules) {
      new File(reportsDir() + File.separator + "design" + File.separator + "module_" + moduleId).mkdirs();
      generateDetailedModuleReport(module, moduleId);
      moduleId++;
    }
  }

  /**
   * Writes design/module_N.md for one VHDL entity. It holds a summary, then the instances whose
   * matchingEntity equals this entity, each with its own instantiation page, then generics and
   * ports with one row per identifier.
   */
  private void generateDetailedEntityReport(EntityTreeFile entity, int moduleId) {
    var data = new StringBuilder()
      .append("# Entity - " + entity.tree().identifier().text() + "\n\n")
      .append("## Summary\n\n")
      .append(staticTable())
      .append("| Name | Location | Description |\n")
      .append("| --- | --- | --- |\n")
      .append("|" + entity.tree().identifier().text()
        + "|" + entity.location().markdown(config())
        + "|" + sanitizeDescription(entity.tree().doxygenComments())
        + "|\n")
      .append("## Instantiations\n\n");

    // Sorting by location Markdown fixes the instantiation_K numbers, and both the link and the
    // page below use the same K.
    var instances = designHierarchy.allInstances().stream()
      .filter(i -> i.matchingEntity() != null && i.matchingEntity().equals(entity))
      .sorted(Comparator.comparing(Instance::locationAsMarkdown))
      .toList();
    data.append("Count: " + instances.size());

    if (!instances.isEmpty()) {
      data.append("\n\n")
        .append("| Name | Location | Description | Details |\n")
        .append("| --- | --- | --- | :---: |\n");

      var instantiationId = 1;
      for (var instantiation : instances) {
        data.append("| " + instantiation.name() + " | " + instantiation.location().markdown() + " | " + sanitizeDescription(instantiation.doxygenComments()) + " | "
          + linkToDetails("View Instantiation Details", "design/module_" + moduleId + "/instantiation_" + instantiationId + ".html") + " |\n");
        // The child page is generated inside the loop with the current instantiationId, keeping it
        // in step with the link written just above.
        generateDetailedInstantiationReport(instantiationId, instantiation, moduleId);

        instantiationId++;
      }
    }

    // The count comes from genericIdentifiers while the rows come from generics. A declaration
    // such as A, B : integer := 0 gives two rows that share type, default value and description.
    data.append("\n\n")
      .append("## Generics\n\n")
      .append("Count: " + entity.tree().genericIdentifiers().size() + "\n\n");
    if (!entity.tree().genericIdentifiers().isEmpty()) {
      data.append("| Name | Type | Default value | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var generic : entity.tree().generics()) {
        for (var identifier : generic.identifiers()) {
          data.append("|" + new HdlIssueLocation(entity.file(), identifier).markdown(config(), identifier.text())
            + "|" + generic.type().toStringWithWhitespaceBetweenEachTree()
            + "|");
          // Only InterfaceSignalDeclarationTree generics carry a default value here; any other
          // kind leaves the cell empty.
          if (generic instanceof InterfaceSignalDeclarationTree signal && signal.defaultValue() != null) {
            data.append(signal.defaultValue());
          }
          data.append("|" + sanitizeDescription(generic.doxygenComments())
            + "|\n");
        }
      }
    }
    data.append("## Ports\n\n")
      .append("Count: " + entity.tree().portIdentifiers().size() + "\n\n");
    if (!entity.tree().portIdentifiers().isEmpty()) {
      data.append("| Name | Mode | Type | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var port : entity.tree().ports()) {
        for (var identifier : port.identifiers()) {
          data.append("|" + new HdlIssueLocation(entity.file(), identifier).markdown(config(), identifier.text())
            + "|" + (port.mode() != null ? port.mode() : "")
            + "|" + port.type().toStringWithWhitespaceBetweenEachTree()
            + "|" + sanitizeDescription(port.doxygenComments())
            + "|\n");
        }
      }
    }
    writeChildReport(data.toString(), "design/module_" + moduleId + ".md");
  }

  /**
   * Writes design/module_N.md for one Verilog module in the same layout as entities, but
   * instantiations get no detail page. Parameters are split: entries with a parameterDeclaration
   * go to Parameters and entries with a typeParameterDeclaration go to Type Parameters. An entry
   * with neither appears in neither.
   */
  private void generateDetailedModuleReport(ModuleDeclaration module, int moduleId) {
    var data = new StringBuilder()
      .append("# Module - " + module.identifier().text() + "\n\n")
      .append("## Summary\n\n")
      .append(staticTable())
      .append("| Name | Location | Description |\n")
      .append("| --- | --- | --- |\n")
      .append("|" + module.identifier().text()
        + "|" + module.location().markdown(projectBaseDir)
        + "|" + sanitizeDescription(module.doxygenComments())
        + "|\n")
      .append("## Instantiations\n\n");

    var instances = designHierarchy.allInstances().stream()
      .filter(i -> i.matchingModule() != null && i.matchingModule().equals(module))
      .sorted(Comparator.comparing(Instance::locationAsMarkdown))
      .toList();
    data.append("Count: " + instances.size());

    if (!instances.isEmpty()) {
      data.append("\n\n")
        .append("| Name | Location | Description |\n")
        .append("| --- | --- | --- |\n");

      for (var instantiation : instances) {
        data.append("| " + instantiation.name() + " | " + instantiation.location().markdown() + " | " + sanitizeDescription(instantiation.doxygenComments()) + " |\n");
      }
    }

    var parameters = module.getParameters().stream()
      .filter(p -> p.parameterDeclaration() != null)
      .toList();
    data.append("\n\n")
      .append("## Parameters\n\n")
      .append("Count: " + parameters.size() + "\n\n");
    if (!parameters.isEmpty()) {
      data.append("| Name | Local? | Type | Description | Default Value |\n")
        .append("| --- | --- | --- | --- | --- |\n");
      for (var parameter : parameters) {
        // Local? is shown as a checkmark; the type and default value cells stay empty when those
        // parts are null.
        data.append("|" + parameter.identifier().location().markdown(parameter.identifier().text(), projectBaseDir)
              + "|" + asCheckmark(parameter.parameterDeclaration().isLocal())
              + "|" + (parameter.parameterDeclaration().dataType() != null ? parameter.parameterDeclaration().dataType().text() : "")
              + "|" + sanitizeDescription(parameter.parameterDeclaration().doxygenComments())
              + "|" + (parameter.value() != null ? parameter.value().text() : "")
              + "|\n");
      }
    }

    var typeParameters = module.getParameters().stream()
      .filter(p -> p.typeParameterDeclaration() != null)
      .toList();
    data.append("\n\n")
      .append("## Type Parameters\n\n")
      .append("Count: " + typeParameters.size() + "\n\n");
    if (!typeParameters.isEmpty()) {
      data.append("| Name | Description | Default Value |\n")
        .append("| --- | --- | --- |\n");
      for (var typeParameter : typeParameters) {
        data.append("|" + typeParameter.identifier().location().markdown(typeParameter.identifier().text(), projectBaseDir)
              + "|" + sanitizeDescription(typeParameter.typeParameterDeclaration().doxygenComments())
              + "|" + (typeParameter.value() != null ? typeParameter.value().text() : "")
              + "|\n");
      }
    }

    writeChildReport(data.toString(), "design/module_" + moduleId + ".md");
  }

  /**
   * index must match packageId in generateDetailedPackageReports, since both number VHDL packages
   * from 1 in sorted order. Verilog packages are listed without a Details column.
   */
  private String packagesReport() {
    var data = new StringBuilder();
    if (!vhdlPackages.isEmpty()) {
      var index = 1;
      data.append("## VHDL Packages\n\n")
        .append("Count: " + vhdlPackages.size() + "\n\n")
        .append("| Name | Location | Description | Details |\n")
        .append("| --- | --- | --- | :---: |\n");
      for (var packageTreeFile : vhdlPackages) {
        data.append("|" + packageTreeFile.tree().identifier().text()
          + "|" + packageTreeFile.location().markdown(config())
          + "|" + sanitizeDescription(packageTreeFile.tree().doxygenComments())
          + "|" + linkToDetails("View VHDL Package Details", "design/package_" + index + ".html") + "|\n");
        index++;
      }
    }
    if (!verilogPackages.isEmpty()) {
      data.append("## Verilog Packages\n\n")
        .append("Count: " + verilogPackages.size() + "\n\n")
        .append("| Name | Location | Description |\n")
        .append("| --- | --- | --- |\n");
      for (var packageDeclaration : verilogPackages) {
        data.append("|" + packageDeclaration.identifier().text()
          + "|" + packageDeclaration.location().markdown(projectBaseDir)
          + "|" + sanitizeDescription(packageDeclaration.doxygenComments())
          + "|\n");
      }
    }
    return data.toString();
  }

  private String interfacesReport() {
    var data = new StringBuilder();
    if (!verilogInterfaces.isEmpty()) {
      data.append("## Verilog Interfaces\n\n")
        .append("Count: " + verilogInterfaces.size() + "\n\n")
        .append("| Name | Location | Description |\n")
        .append("| --- | --- | --- |\n");
      for (var interfaceDeclaration : verilogInterfaces) {
        data.append("|" + interfaceDeclaration.identifier().text()
          + "|" + interfaceDeclaration.location().markdown(projectBaseDir)
          + "|" + sanitizeDescription(interfaceDeclaration.doxygenComments())
          + "|\n");
      }
    }
    return data.toString();
  }

  /**
   * Creates each design/package_N folder first, because the package page writes its function,
   * procedure and component pages into it.
   */
  private void generateDetailedPackageReports() {
    var packageId = 1;
    for (var packageDeclaration : vhdlPackages) {
      new File(reportsDir() + File.separator + "design" + File.separator + "package_" + packageId).mkdirs();
      generateDetailedPackageReport(packageDeclaration, packageId);

      packageId++;
    }
  }

  /**
   * Writes design/package_N.md with sections for constants, types, subtypes, functions,
   * procedures, global signals, global variables and components. Each section is sorted by line,
   * then column, so rows follow source order. Functions, procedures and components get numbered
   * detail pages, numbered in that sorted order.
   */
  private void generateDetailedPackageReport(PackageTreeFile packageDeclaration, int packageId) {
    var data = new StringBuilder()
      .append("# Package - " + packageDeclaration.tree().identifier().text() + "\n\n")
      .append("## Summary\n\n")
      .append(staticTable())
      .append("| Name | Location | Description |\n")
      .append("| --- | --- | --- |\n")
      .append("|" + packageDeclaration.tree().identifier().text()
        + "|" + packageDeclaration.location().markdown(config())
        + "|" + sanitizeDescription(packageDeclaration.tree().doxygenComments())
        + "|\n")
      .append("\n\n")

      .append("## Constants\n\n")
      .append("Count: ");
    // Counts identifiers rather than declarations: constant A, B : natural := 4 counts as 2 and
    // produces two rows.
    var constantCount = packageDeclaration.tree().constants().stream()
      .map(MultipleDeclarationTree::identifiers)
      .flatMap(List::stream)
      .count();
    data.append(constantCount + "\n\n");
    if (constantCount > 0) {
      data.append("| Name | Type | Default value | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var constant : packageDeclaration.tree().constants().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        for (var identifier : constant.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageDeclaration.file(), identifier).markdown(config(), identifier.text())
            + "|" + constant.subtypeIndication().toStringWithWhitespaceBetweenEachTree()
            + "|");
          // A deferred constant has no expression, leaving its default value cell empty.
          if (constant.expression() != null) {
            data.append(constant.expression().toStringWithWhitespaceBetweenEachTree());
          }
          data.append("|" + sanitizeDescription(constant.doxygenComments())
            + "|\n");
        }
      }
    }

    data.append("\n\n")
      .append("## Types\n\n")
      .append("Count: " + packageDeclaration.tree().types().size() + "\n\n");
    if (!packageDeclaration.tree().types().isEmpty()) {
      data.append("| Name | Definition | Description |\n")
        .append("| --- | --- | --- |\n");
      for (var type : packageDeclaration.tree().types().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        data.append("|" + new HdlIssueLocation(packageDeclaration.file(), type.identifier()).markdown(config(), type.identifier().text())
          + "|" + type.typeDefinition().toStringWithWhitespaceBetweenEachTree()
          + "|" + sanitizeDescription(type.doxygenComments())
          + "|\n");
      }
    }

    data.append("\n\n")
      .append("## Subtypes\n\n")
      .append("Count: " + packageDeclaration.tree().subtypes().size() + "\n\n");
    if (!packageDeclaration.tree().subtypes().isEmpty()) {
      data.append("| Name | Base type | Description |\n")
        .append("| --- | --- | --- |\n");
      for (var subtype : packageDeclaration.tree().subtypes().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        data.append("|" + new HdlIssueLocation(packageDeclaration.file(), subtype.identifier()).markdown(config(), subtype.identifier().text())
          + "|" + subtype.subtypeIndication().toStringWithWhitespaceBetweenEachTree()
          + "|" + sanitizeDescription(subtype.doxygenComments())
          + "|\n");
      }
    }

    data.append("\n\n")
      .append("## Functions\n\n")
      .append("Count: " + packageDeclaration.tree().functions().size() + "\n\n");
    if (!packageDeclaration.tree().functions().isEmpty()) {
      data.append("| Name | Returned type | Description | Details |\n")
        .append("| --- | --- | --- | :---: |\n");
      var functionId = 1;
      for (var function : packageDeclaration.tree().functions().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        data.append("|" + new HdlIssueLocation(packageDeclaration.file(), function.designator()).markdown(config(), function.designator().toStringWithWhitespaceBetweenEachTree())
          + "|" + function.typeMark().toStringWithWhitespaceBetweenEachTree()
          + "|" + sanitizeDescription(function.doxygenComments())
          + "|" + linkToDetails("View Function Details", "design/package_" + packageId + "/function_" + functionId + ".html") + "|\n");
        // Generated in the loop with the same functionId as the link above, so function_K.html
        // always matches its row.
        generateDetailedFunctionReport(functionId, function, packageId, packageDeclaration);
        functionId++;
      }
    }

    data.append("\n\n")
      .append("## Procedures\n\n")
      .append("Count: " + packageDeclaration.tree().procedures().size() + "\n\n");
    if (!packageDeclaration.tree().procedures().isEmpty()) {
      data.append("| Name | Description | Details |\n")
        .append("| --- | --- | :---: |\n");
      var procedureId = 1;
      for (var procedure : packageDeclaration.tree().procedures().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        data.append("|" + new HdlIssueLocation(packageDeclaration.file(), procedure.designator()).markdown(config(), procedure.designator().toStringWithWhitespaceBetweenEachTree())
          + "|" + sanitizeDescription(procedure.doxygenComments())
          + "|" + linkToDetails("View Procedure Details", "design/package_" + packageId + "/procedure_" + procedureId + ".html") + "|\n");
        // procedureId follows the same pairing of link and page as functionId does for functions.
        generateDetailedProcedureReport(procedureId, procedure, packageId, packageDeclaration);
        procedureId++;
      }
    }

    data.append("\n\n")
      .append("## Global Signals\n\n")
      .append("Count: ");
    // Counted per identifier like constants, so one declaration naming three signals counts as 3.
    var signalsCount = packageDeclaration.tree().signals().stream()
      .map(MultipleDeclarationTree::identifiers)
      .flatMap(List::stream)
      .count();
    data.append(signalsCount + "\n\n");
    if (signalsCount > 0) {
      data.append("| Name | Type | Default value | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var signal : packageDeclaration.tree().signals().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        for (var identifier : signal.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageDeclaration.file(), identifier).markdown(config(), identifier.text())
            + "|" + signal.subtypeIndication().toStringWithWhitespaceBetweenEachTree()
            + "|");
          if (signal.expression() != null) {
            data.append(signal.expression().toStringWithWhitespaceBetweenEachTree());
          }
          data.append("|" + sanitizeDescription(signal.doxygenComments())
            + "|\n");
        }
      }
    }

    data.append("\n\n")
      .append("## Global Variables\n\n")
      .append("Count: ");
    // Variables are counted and listed exactly like signals, one row per identifier.
    var variableCount = packageDeclaration.tree().variables().stream()
      .map(MultipleDeclarationTree::identifiers)
      .flatMap(List::stream)
      .count();
    data.append(variableCount + "\n\n");
    if (variableCount > 0) {
      data.append("| Name | Type | Default value | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var variable : packageDeclaration.tree().variables().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        for (var identifier : variable.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageDeclaration.file(), identifier).markdown(config(), identifier.text())
            + "|" + variable.subtypeIndication().toStringWithWhitespaceBetweenEachTree()
            + "|");
          if (variable.expression() != null) {
            data.append(variable.expression().toStringWithWhitespaceBetweenEachTree());
          }
          data.append("|" + sanitizeDescription(variable.doxygenComments())
            + "|\n");
        }
      }
    }

    data.append("\n\n")
      .append("## Component Definitions\n\n")
      .append("Count: " + packageDeclaration.tree().components().size() + "\n\n");
    if (!packageDeclaration.tree().components().isEmpty()) {
      data.append("| Name | Description | Details | \n")
        .append("| --- | --- | :---: |\n");
      var componentId = 1;
      for (var component : packageDeclaration.tree().components().stream()
        .sorted(Comparator.comparingInt(Tree::line).thenComparingInt(Tree::column)).toList()) {
        data.append("| ").append(new HdlIssueLocation(packageDeclaration.file(), component.identifier()).markdown(config(), component.identifier().text())
          + " | " + sanitizeDescription(component.doxygenComments())
          + " | " + linkToDetails("View Component Details", "design/package_" + packageId + "/component_" + componentId + ".html") + " |\n");
        // componentId follows the sorted order, pairing each link with the component_K page
        // written here.
        generateDetailedComponentReport(packageId, componentId, packageDeclaration, component);
        componentId++;
      }
    }

    writeChildReport(data.toString(), "design/package_" + packageId + ".md");
  }

  /**
   * Writes design/package_N/component_K.md with a summary, generics and ports. Counts are per
   * identifier, and rows follow the declaration order as stored, without the line and column sort
   * the package page uses.
   */
  private void generateDetailedComponentReport(int packageId, int componentId, PackageTreeFile packageDeclaration, ComponentDeclarationTree component) {
    var data = new StringBuilder()
      .append("# Component - " + component.identifier().text() + "\n\n")
      .append("## Summary\n\n")
      .append("| Name | Location | Description |\n")
      .append("| --- | --- | --- |\n")
      .append("|" + component.identifier().text()
        + "|" + new HdlIssueLocation(packageDeclaration.file(), component.identifier()).markdown(config())
        + "|" + sanitizeDescription(component.doxygenComments())
        + "|\n")
      .append("\n\n")

      .append("## Generics\n\n")
      .append("Count: ");
    var genericsCount = component.generics().stream()
      .map(MultipleDeclarationTree::identifiers)
      .flatMap(List::stream)
      .count();
    data.append(genericsCount + "\n\n");
    if (genericsCount > 0) {
      data.append("| Name | Type | Default value | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var generic : component.generics()) {
        for (var identifier : generic.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageDeclaration.file(), identifier).markdown(config(), identifier.text())
            + "|" + generic.type().toStringWithWhitespaceBetweenEachTree()
            + "|");
          // As for entities, only signal-style generics contribute a default value.
          if (generic instanceof InterfaceSignalDeclarationTree signal && signal.defaultValue() != null) {
            data.append(signal.defaultValue());
          }
          data.append("|" + sanitizeDescription(generic.doxygenComments())
            + "|\n");
        }
      }
    }

    data.append("\n\n")
      .append("## Ports\n\n")
      .append("Count: ");
    var portsCount = component.ports().stream()
      .map(MultipleDeclarationTree::identifiers)
      .flatMap(List::stream)
      .count();
    data.append(portsCount + "\n\n");
    if (portsCount > 0) {
      data.append("| Name | Mode | Type | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var port : component.ports()) {
        for (var identifier : port.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageDeclaration.file(), identifier).markdown(config(), identifier.text())
            + "|" + (port.mode() != null ? port.mode() : "")
            + "|" + port.type().toStringWithWhitespaceBetweenEachTree()
            + "|" + sanitizeDescription(port.doxygenComments())
            + "|\n");
        }
      }
    }

    writeChildReport(data.toString(), "design/package_" + packageId + "/component_" + componentId + ".md");
  }

  /**
   * Writes design/package_N/function_K.md with the designator, returned type, description and one
   * parameter row per identifier.
   */
  private void generateDetailedFunctionReport(int functionId, SubprogramSpecificationFunctionTree function, int packageId, PackageTreeFile packageTreeFile) {
    var data = new StringBuilder()
      .append("# Function - " + function.identifier().text() + "\n\n")
      .append("## Summary\n\n")
      .append("| Name | Returned type | Description |\n")
      .append("| --- | --- | --- |\n")
      .append("|" + new HdlIssueLocation(packageTreeFile.file(), function.designator()).markdown(config(), function.designator().toStringWithWhitespaceBetweenEachTree())
        + "|" + function.typeMark().toStringWithWhitespaceBetweenEachTree()
        + "|" + sanitizeDescription(function.doxygenComments())
        + "|\n")
      .append("\n\n")

      .append("## Parameters\n\n")
      .append("Count: ");
    long parametersCount = 0;
    // Null when the function declares no parameter list; the count then stays 0 and the table is
    // skipped, which also keeps the loop below from touching the null list.
    if (function.parameters() != null) {
      parametersCount = function.parameters().interfaces().stream()
        .map(MultipleDeclarationTree::identifiers)
        .mapToLong(List::size)
        .sum();
    }
    data.append(parametersCount + "\n\n");
    if (parametersCount > 0) {
      data.append("| Name | Mode | Type | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var parameter : function.parameters().interfaces()) {
        for (var identifier : parameter.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageTreeFile.file(), identifier).markdown(config(), identifier.text())
            + "|" + (parameter.mode() != null ? parameter.mode() : "")
            + "|" + parameter.type().toStringWithWhitespaceBetweenEachTree()
            + "|" + sanitizeDescription(parameter.doxygenComments())
            + "|\n");
        }
      }
    }

    writeChildReport(data.toString(), "design/package_" + packageId + "/function_" + functionId + ".md");
  }

  /**
   * Writes design/package_N/procedure_K.md the same way as functions, without a returned-type
   * column.
   */
  private void generateDetailedProcedureReport(int procedureId, SubprogramSpecificationProcedureTree procedure, int packageId, PackageTreeFile packageTreeFile) {
    var data = new StringBuilder()
      .append("# Procedure - " + procedure.identifier().text() + "\n\n")
      .append("## Summary\n\n")
      .append("| Name | Description |\n")
      .append("| --- | --- |\n")
      .append("|" + new HdlIssueLocation(packageTreeFile.file(), procedure.designator()).markdown(config(), procedure.designator().toStringWithWhitespaceBetweenEachTree()) + "|"
        + sanitizeDescription(procedure.doxygenComments())
        + "|\n")
      .append("\n\n")

      .append("## Parameters\n\n")
      .append("Count: ");
    long parametersCount = 0;
    // Same null guard as for functions: no parameter list means a count of 0 and no table.
    if (procedure.parameters() != null) {
      parametersCount = procedure.parameters().interfaces().stream()
        .map(MultipleDeclarationTree::identifiers)
        .mapToLong(List::size)
        .sum();
    }
    data.append(parametersCount + "\n\n");
    if (parametersCount > 0) {
      data.append("| Name | Mode | Type | Description |\n")
        .append("| --- | --- | --- | --- |\n");
      for (var parameter : procedure.parameters().interfaces()) {
        for (var identifier : parameter.identifiers()) {
          data.append("|" + new HdlIssueLocation(packageTreeFile.file(), identifier).markdown(config(), identifier.text())
            + "|" + (parameter.mode() != null ? parameter.mode() : "")
            + "|" + (parameter.type() != null ? parameter.type().toStringWithWhitespaceBetweenEachTree() : "")
            + "|" + sanitizeDescription(parameter.doxygenComments())
            + "|\n");
        }
      }
    }

    writeChildReport(data.toString(), "design/package_" + packageId + "/procedure_" + procedureId + ".md");
  }

  /**
   * Writes design/module_M/instantiation_K.md for one entity instance. The architecture cell stays
   * empty when the module has no architecture location.
   */
  private void generateDetailedInstantiationReport(int instantiationId, Instance instance, int moduleId) {
    var data = new StringBuilder()
      .append("# Instantiation - " + instance.name() + "\n\n")
      .append("## Summary\n\n")
      .append("| Name | Architecture | Description |\n")
      .append("| --- | --- | --- |\n")
      .append("| " + instance.locationAsMarkdown())
      .append(" | ");
    if (instance.module().architectureLocation() != null) {
      data.append(instance.module().architectureLocation().markdown(instance.module().architectureName()));
    }
    data.append(" | " + sanitizeDescription(instance.doxygenComments())
      + "|\n")
      .append("\n\n")

      .append("## Generics\n\n")
      .append("Count: ");
    // Generics come from the instance's resolved parameters rather than from the entity
    // declaration, so the page shows the actual values.
    var genericsCount = instance.parameters().size();
    data.append(genericsCount + "\n\n");
    if (genericsCount > 0) {
      // The null first argument means no column is named for previews; only the two checkmark
      // columns are declared static.
      data.append(staticColumns(null, "Is equal to default value?,Is set?"))
        .append("| Name | Value | Is equal to default value? | Is set? | Description |\n")
        .append("| --- | --- | :---: | :---: | --- |\n");
      // Sorted by name; whether a value equals its default and whether it is set explicitly are
      // shown as checkmarks.
      for (var generic : instance.parameters().stream().sorted(Comparator.comparing(Parameter::name)).toList()) {
        data.append("|" + generic.location().markdown(config(), generic.name())
          + "|" + generic.value()
          + "|" + asCheckmark(generic.isDefault())
          + "|" + asCheckmark(generic.isSet())
          + "|" + sanitizeDescription(generic.comments())
          + "|\n");
      }
    }

    writeChildReport(data.toString(), "design/module_" + moduleId + "/instantiation_" + instantiationId + ".md");
  }

  /**
   * Collects one code lens entry per non-third-party instance. Each entry holds the instance name,
   * the design_N.lintygraph file written by generateLogicCircuitGraphs and a list of source
   * ranges. The array is then handed to writeCodeLenses under design.
   */
  private void generateCodeLenses() {
    JsonArray codeLenses = new JsonArray();
    Gson gson = new GsonBuilder().create();
    designHierarchy.allInstances().stream()
      .filter(i -> !i.isThirdParty())
      .forEach(i -> {
        JsonObject codeLens = new JsonObject();
        codeLens.add("name", gson.toJsonTree(i.name()));
        // designFileName throws for an unnumbered instance, which cannot happen here because the
        // same third-party filter chose the numbered set.
        codeLens.add("graphFileName", gson.toJsonTree(designFileName(i) + ".lintygraph"));

        JsonArray locations = new JsonArray();
        JsonObject instantiationLocation = new JsonObject();
        // The instantiation's own range is always the first location, so a list holds one, two or
        // three entries.
        instantiationLocation.add("filePath", gson.toJsonTree(sanitizeFilePath(i.location().file().getAbsolutePath())));
        instantiationLocation.add("startLine", gson.toJsonTree(i.location().beginLine()));
        instantiationLocation.add("startColumn", gson.toJsonTree(i.location().beginColumn()));
        instantiationLocation.add("endLine", gson.toJsonTree(i.location().endLine()));
        instantiationLocation.add("endColumn", gson.toJsonTree(i.location().endColumn()));
        locations.add(instantiationLocation);

        // The instance named TOP gets only its own range. Every other instance also gets the
        // matched VHDL entity range and the matched Verilog module range, each added only when the
        // match and its location exist.
        if (!"TOP".equals(i.name())) {
          if (i.matchingEntity() != null && i.matchingEntity().location() != null) {
            JsonObject entityLocation = new JsonObject();
            HdlIssueLocation location = i.matchingEntity().location();
            entityLocation.add("filePath", gson.toJsonTree(sanitizeFilePath(location.file().getAbsolutePath())));
            // HdlIssueLocation exposes startLine and startColumn, whereas the Verilog
            // LocationRange below uses line and column; both map to the same JSON keys.
            entityLocation.add("startLine", gson.toJsonTree(location.startLine()));
            entityLocation.add("startColumn", gson.toJsonTree(location.startColumn()));
            entityLocation.add("endLine", gson.toJsonTree(location.endLine()));
            entityLocation.add("endColumn", gson.toJsonTree(location.endColumn()));
            locations.add(entityLocation);
          }

          if (i.matchingModule() != null && i.matchingModule().location() != null) {
            JsonObject moduleLocation = new JsonObject();
            LocationRange location = i.matchingModule().location();
            moduleLocation.add("filePath", gson.toJsonTree(sanitizeFilePath(location.file().getAbsolutePath())));
            // Same key names as the entity range, so readers can handle VHDL and Verilog locations
            // alike.
            moduleLocation.add("startLine", gson.toJsonTree(location.line()));
            moduleLocation.add("startColumn", gson.toJsonTree(location.column()));
            moduleLocation.add("endLine", gson.toJsonTree(location.endLine()));
            moduleLocation.add("endColumn", gson.toJsonTree(location.endColumn()));
            locations.add(moduleLocation);
          }
        }

        codeLens.add("locations", locations);
        codeLenses.add(codeLens);
      });
    writeCodeLenses(codeLenses, "design");
  }

}
