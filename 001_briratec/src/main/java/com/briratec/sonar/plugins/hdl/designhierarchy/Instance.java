/*
 * Models one node of the elaborated design hierarchy by joining a Yosys module instantiation with
 * the parsed VHDL and hierarchical-instance trees. From these it derives an id, a display name, a
 * location, comments, the module, parameters and child instances. All values are computed eagerly
 * in the constructor. computeInstantiating creates a child Instance for each Yosys child with this
 * object as parent, so building the top node builds the whole subtree, and the shared tree-file
 * collections pass down to every child unchanged. The order in which fields are initialized
 * matters, because later compute methods read fields set earlier.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy;

import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.slang.trees.HierarchyInstantiation;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentInstantiationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysClockManagementModule;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysModule;
import com.briratec.yosys.objects.YosysModuleInstantiation;
import com.briratec.yosys.objects.YosysModuleInstantiationParameter;
import com.briratec.yosys.objects.YosysResetManagementModule;
import com.briratec.yosys.objects.YosysScopes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class Instance {
  /**
   * Space-separated path of cell names from the top, for example "top cpu alu" for cell alu inside
   * cell cpu.
   */
  private final String id;
  private final String name;
  private final @Nullable String locationAsMarkdown;
  private final String doxygenComments;
  private final Set<Parameter> parameters;
  private final @Nullable Module module;
  /**
   * Child instances built from the Yosys children; as a hash set it has no defined iteration
   * order.
   */
  private final Set<Instance> instantiating;
  /**
   * One Module per Yosys child, with duplicates removed by the wrapped Yosys module.
   */
  private final Set<Module> instantiatedModules;
  private final boolean isCmm;
  private final boolean isRmm;
  private final boolean isThirdParty;
  private final @Nullable Instance parent;
  private final YosysModuleInstantiation instance;
  private final @Nullable YosysClockManagementModule clockManagementModule;
  private final @Nullable YosysResetManagementModule resetManagementModule;
  private final Set<EntityTreeFile> entityTreeFiles;
  private final Set<ArchitectureTreeFile> architectureTreeFiles;
  private final Set<ComponentInstantiationTreeFile> componentInstantiationTreeFiles;
  private final Set<ComponentTreeFile> componentTreeFiles;
  private final List<ModuleDeclaration> moduleDeclarations;
  private final List<HierarchicalInstance> hierarchicalInstances;
  private final @Nullable EntityTreeFile matchingEntity;
  private final @Nullable ModuleDeclaration matchingModule;
  /**
   * Looked up with lower-cased generic names, so only lower-case entries can match; it only
   * affects the top instance.
   */
  private final Set<String> explicitlySetParameters;

  public Instance(
    YosysModuleInstantiation instance,
    @Nullable Instance parent,
    @Nullable YosysClockManagementModule clockManagementModule,
    @Nullable YosysResetManagementModule resetManagementModule,
    Set<EntityTreeFile> entityTreeFiles,
    Set<ArchitectureTreeFile> architectureTreeFiles,
    Set<ComponentInstantiationTreeFile> componentInstantiationTreeFiles,
    Set<ComponentTreeFile> componentTreeFiles,
    List<ModuleDeclaration> moduleDeclarations,
    List<HierarchicalInstance> hierarchicalInstances,
    Set<String> explicitlySetParameters,
    CanonicalFiles filesToAnalyze
  ) {
    this.instance = instance;
    this.parent = parent;
    this.clockManagementModule = clockManagementModule;
    this.resetManagementModule = resetManagementModule;
    this.entityTreeFiles = entityTreeFiles;
    this.architectureTreeFiles = architectureTreeFiles;
    this.componentInstantiationTreeFiles = componentInstantiationTreeFiles;
    this.componentTreeFiles = componentTreeFiles;
    this.moduleDeclarations = moduleDeclarations;
    this.hierarchicalInstances = hierarchicalInstances;
    this.explicitlySetParameters = explicitlySetParameters;
    // id must be set before computeInstantiating, because each child's computeId reads parent.id()
    // while this object is still under construction.
    this.id = computeId();
    // name is read by computeCmm and computeRmm below.
    this.name = computeName();
    this.locationAsMarkdown = computeLocationAsMarkdown();
    this.doxygenComments = computeDoxygenComments();
    this.instantiatedModules = computeInstantiatedModules(filesToAnalyze);
    // Recursively constructs the entire subtree here, so a deep hierarchy gives a deep chain of
    // constructor calls.
    this.instantiating = computeInstantiating(filesToAnalyze);
    // module must be set before computeCmm, since location() falls back to module.location() when
    // the instantiation has no cell.
    this.module = computeModule(filesToAnalyze);
    this.matchingEntity = computeMatchingEntity();
    this.matchingModule = computeMatchingModule();
    this.isCmm = computeCmm();
    this.isRmm = computeRmm();
    // Is null when neither a component instantiation nor an entity matches this instance.
    this.parameters = computeParameters();
    // Third-party means the module is a black box, has no source location, or sits in a file
    // outside the analysis set. The null check comes before the file lookup, so a missing location
    // never reaches file().
    this.isThirdParty = this.instance.module().blackbox() ||
      this.instance.module().location() == null ||
      !filesToAnalyze.contains(this.instance.module().location().file());
  }

  public boolean isTop() {
    return parent == null;
  }

  public String id() {
    return id;
  }

  public String name() {
    return name;
  }

  public @Nullable EntityTreeFile matchingEntity() {
    return matchingEntity;
  }

  public @Nullable ModuleDeclaration matchingModule() {
    return matchingModule;
  }

  /**
   * Returns null for the top instance and the cell's scopes for every other instance.
   */
  public @Nullable YosysScopes scopes() {
    return isTop() ? null : instance.cell().scopes();
  }

  public YosysLocation location() {
    // Prefers the cell location and falls back to the module location when cell() is null.
    return instance.cell() != null ? instance.cell().location() : module.location();
  }

  public @Nullable String locationAsMarkdown() {
    return locationAsMarkdown;
  }

  public Module module() {
    return module;
  }

  public Instance parent() {
    return parent;
  }

  public Set<Parameter> parameters() {
    return parameters;
  }

  public @Nullable String doxygenComments() {
    return doxygenComments;
  }

  public Set<Instance> instantiates() {
    return instantiating;
  }

  /**
   * The same children without the third-party ones, recomputed on every call.
   */
  public Set<Instance> instantiatesFromSourceCode() {
    return instantiating
      .stream()
      .filter(i -> !i.isThirdParty())
      .collect(Collectors.toSet());
  }

  public Set<Module> instantiatedModules() {
    return instantiatedModules;
  }

  /**
   * The instantiated modules without the third-party ones, recomputed on every call.
   */
  public Set<Module> instantiatedModulesInSourceCode() {
    return instantiatedModules
      .stream()
      .filter(m -> !m.isThirdParty())
      .collect(Collectors.toSet());
  }

  public boolean isCmm() {
    return isCmm;
  }

  public boolean isRmm() {
    return isRmm;
  }

  public boolean isThirdParty() {
    return isThirdParty;
  }

  private String computeId() {
    // For example: top gives "top", its child u1 gives "top u1", and u1's child u2 gives "top u1
    // u2".
    return isTop() ? "top" : parent.id() + " " + instance.cell().name();
  }

  private String computeName() {
    return isTop() ? "TOP" : instance.cell().name();
  }

  private String computeLocationAsMarkdown() {
    // The top uses its module's location, labelled with the module name plus " (top)". Every other
    // instance uses the cell location, labelled with the cell name.
    if (isTop()) {
      return instance
        .module()
        .location()
        .markdown(instance.module().name() + " (top)");
    }

    return instance.cell().location().markdown(instance.cell().name());
  }

  /**
   * VHDL component instantiations are checked first, and the first match returns at once.
   * Otherwise the first matching hierarchical instance is used. Returns null when nothing matches.
   */
  private @Nullable String computeDoxygenComments() {
    String comments = null;

    for (ComponentInstantiationTreeFile componentInstantiation : componentInstantiationTreeFiles) {
      if (componentInstantiation.matchesYosysObject(instance)) {
        return componentInstantiation.tree().doxygenComments();
      }
    }

    for (HierarchicalInstance hierarchicalInstance : hierarchicalInstances) {
      if (hierarchicalInstance.matchesYosysObject(instance)) {
        comments = hierarchicalInstance.doxygenComments();
        if (comments.isEmpty()) {
          // Empty comments fall back to those of the HierarchyInstantiation built from the
          // hierarchical instance's parent node.
          HierarchyInstantiation parent = new HierarchyInstantiation(hierarchicalInstance.parent());
          comments = parent.doxygenComments();
        }
        return comments;
      }
    }

    return comments;
  }

  /**
   * Merges generics from up to three sources in this order: named associations in the generic map
   * of the matching component instantiation, the declaration of the instantiated component, and
   * the entity matching the Yosys module. Lookups compare names ignoring case, so a generic
   * already collected is updated rather than added again. Comments are only filled where they are
   * still null.
   */
  private @Nullable Set<Parameter> computeParameters() {
    Set<Parameter> parameters = new HashSet<>();
    Set<String> notDefaultValueParameters = instance.notDefaultValueParameters();

    boolean found = false;
    String componentName = null;
    boolean instantiationByPosition = false;

    for (ComponentInstantiationTreeFile componentInstantiation : componentInstantiationTreeFiles) {
      // A match without a generic map sets found but does not break, so the scan goes on to later
      // instantiations.
      if (componentInstantiation.matchesYosysObject(instance)) {
        found = true;
        if (
          componentInstantiation.tree().genericMap() != null &&
          componentInstantiation.tree().genericMap().associationList() != null
        ) {
          for (AssociationElementTree element : componentInstantiation.tree().genericMap().associationList().elements()) {
            // A missing formal name means positional association. Collection stops there, names
            // already gathered are kept, and the component lookup below is then skipped.
            if (element.formalPart() == null) {
              instantiationByPosition = true;
              break;
            }

            // The three-argument constructor marks the generic as set and leaves its value and
            // default flag null until the entity pass fills them.
            parameters.add(
              new Parameter(
                element.formalPart().toString(),
                new HdlIssueLocation(componentInstantiation.file(), element.formalPart()),
                element.doxygenComments()
              )
            );
          }

          // Only component instantiations supply a name for the component lookup; other kinds of
          // instantiated unit leave componentName null.
          if (componentInstantiation.tree().instantiatedUnit().is(VhdlTree.Kind.INSTANTIATED_UNIT_COMPONENT)) {
            componentName = componentInstantiation.tree().instantiatedUnit().name().toString();
          }

          break;
        }
      }
    }

    if (componentName != null && !instantiationByPosition) {
      for (ComponentTreeFile component : componentTreeFiles) {
        // Component names are compared case-sensitively here, unlike the generic names below.
        if (component.tree().identifier().text().equals(componentName)) {
          found = true;
          for (InterfaceDeclarationTree generic : component.tree().generics()) {
            for (IdentifierTree identifier : generic.identifiers()) {
              Parameter param = parameters
                .stream()
                .filter(p -> p.name().equalsIgnoreCase(identifier.text()))
                .findFirst()
                .orElse(null);

              // Generics declared on the component but absent from the generic map get the Yosys
              // value, an unknown default flag and isSet false.
              if (param == null) {
                parameters.add(
                  new Parameter(
                    identifier.text(),
                    new HdlIssueLocation(component.file(), identifier),
                    value(identifier.text()),
                    null,
                    false,
                    generic.doxygenComments()
                  )
                );
              } else if (param.comments() == null) {
                param.setComments(generic.doxygenComments());
              }
            }
          }
          break;
        }
      }
    }

    // Only the first entity matching the Yosys module is used, because of the break at the end of
    // the body.
    for (EntityTreeFile entityDeclaration : entityTreeFiles) {
      if (!entityDeclaration.matchesYosysObject(instance.module())) {
        continue;
      }

      found = true;
      for (InterfaceDeclarationTree generic : entityDeclaration.tree().generics()) {
        for (IdentifierTree identifier : generic.identifiers()) {
          Parameter parameter = parameters
            .stream()
            .filter(p -> p.name().equalsIgnoreCase(identifier.text()))
            .findFirst()
            .orElse(null);

          // A generic already collected keeps its isSet flag but takes the Yosys value and a
          // default flag from the non-default set. For example, if Yosys lists "width" as
          // non-default, generic WIDTH gets isDefault false.
          if (parameter != null) {
            parameter.setValue(value(identifier.text()));
            parameter.setIsDefault(!notDefaultValueParameters.contains(identifier.text().toLowerCase()));
            if (parameter.comments() == null) {
              parameter.setComments(generic.doxygenComments());
            }
            continue;
          }

          // For a new generic at the top, isSet comes from explicitlySetParameters, and isDefault
          // is null when set and true otherwise. For a positional instantiation both flags are
          // null. In every other case isSet is false and isDefault comes from the non-default set.
          Boolean isSet;
          if (isTop()) {
            isSet = explicitlySetParameters.contains(identifier.text().toLowerCase());
          } else if (instantiationByPosition) {
            isSet = null;
          } else {
            isSet = false;
          }

          Boolean isDefault;
          if (isTop()) {
            isDefault = isSet ? null : true;
          } else if (instantiationByPosition) {
            isDefault = null;
          } else {
            isDefault = !notDefaultValueParameters.contains(identifier.text().toLowerCase());
          }

          String value;
          // Default top-level generics show the text of their declared default expression, or an
          // empty string when none is declared. All other cases use the Yosys value, which may be
          // null.
          if (isTop() && isDefault != null && isDefault) {
            if (generic instanceof InterfaceSignalDeclarationTree && ((InterfaceSignalDeclarationTree) generic).defaultValue() != null) {
              value = ((InterfaceSignalDeclarationTree) generic).defaultValue().toStringWithWhitespaceBetweenEachTree();
            } else {
              value = "";
            }
          } else {
            value = value(identifier.text());
          }

          parameters.add(
            new Parameter(
              identifier.text(),
              new HdlIssueLocation(entityDeclaration.file(), identifier),
              value,
              isDefault,
              isSet,
              generic.doxygenComments()
            )
          );
        }
      }
      break;
    }

    // Null, not an empty set, signals that no source describes this instance.
    if (!found) {
      return null;
    }

    return parameters;
  }

  /**
   * Returns the value of the first Yosys instantiation parameter whose key equals the name
   * ignoring case, so "WIDTH" matches key "width"; null when none matches.
   */
  private @Nullable String value(String text) {
    return instance
      .parameters()
      .stream()
      .filter(p -> text.equalsIgnoreCase(p.key()))
      .map(YosysModuleInstantiationParameter::value)
      .findFirst()
      .orElse(null);
  }

  /**
   * Two children of the same Yosys module give one entry, since Module equality follows that
   * module.
   */
  private Set<Module> computeInstantiatedModules(CanonicalFiles filesToAnalyze) {
    Set<Module> modules = new HashSet<>();

    for (YosysModuleInstantiation child : instance.children()) {
      modules.add(new Module(child.module(), entityTreeFiles, architectureTreeFiles, filesToAnalyze));
    }

    return modules;
  }

  private @Nullable EntityTreeFile computeMatchingEntity() {
    EntityTreeFile matchingEntity = null;

    for (EntityTreeFile tf : entityTreeFiles) {
      if (tf.matchesYosysObject(instance.module())) {
        matchingEntity = tf;
        break;
      }
    }

    return matchingEntity;
  }

  private @Nullable ModuleDeclaration computeMatchingModule() {
    ModuleDeclaration matchingModule = null;

    for (ModuleDeclaration md : moduleDeclarations) {
      if (moduleDeclarationMatchingYosysObject(md, instance.module())) {
        matchingModule = md;
        break;
      }
    }

    return matchingModule;
  }

  /**
   * A declaration matches only if the Yosys module has a location and the name, the file, and the
   * identifier's line and column all agree with the module's begin position. The null check is
   * first because the later terms dereference that location.
   */
  private boolean moduleDeclarationMatchingYosysObject(ModuleDeclaration moduleDeclaration, YosysModule yosysModule) {
    return (
      yosysModule.location() != null &&
      moduleDeclaration.identifier().text().equals(yosysModule.name()) &&
      FileUtils.equals(moduleDeclaration.location().file(), yosysModule.location().file()) &&
      moduleDeclaration.identifier().location().line() == yosysModule.location().beginLine() &&
      moduleDeclaration.identifier().location().column() == yosysModule.location().beginColumn()
    );
  }

  private Module computeModule(CanonicalFiles filesToAnalyze) {
    return new Module(instance.module(), entityTreeFiles, architectureTreeFiles, filesToAnalyze);
  }

  /**
   * Each child receives this as its parent along with the same shared collections.
   */
  private Set<Instance> computeInstantiating(CanonicalFiles filesToAnalyze) {
    return instance
      .children()
      .stream()
      .map(
        c ->
          new Instance(
            c,
            this,
            clockManagementModule,
            resetManagementModule,
            entityTreeFiles,
            architectureTreeFiles,
            componentInstantiationTreeFiles,
            componentTreeFiles,
            moduleDeclarations,
            hierarchicalInstances,
            explicitlySetParameters,
            filesToAnalyze
          )
      )
      .collect(Collectors.toSet());
  }

  /**
   * True only for a non-top instance whose name and location both equal those recorded for the
   * clock management module; it relies on name and module already being set.
   */
  private boolean computeCmm() {
    return !isTop() && clockManagementModule != null && name.equals(clockManagementModule.instanceName()) && location().equals(clockManagementModule.instanceLocation());
  }

  /**
   * Same rule for the reset management module.
   */
  private boolean computeRmm() {
    return !isTop() && resetManagementModule != null && name.equals(resetManagementModule.instanceName()) && location().equals(resetManagementModule.instanceLocation());
  }
}
