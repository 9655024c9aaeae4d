/*
 * Builds the instance tree of a design from the synthesized top-level instantiation and flattens
 * it into one list for counting. Constructing the top Instance recursively builds every child
 * Instance. gatherAllInstantiations then walks those children to fill allInstances. The counting
 * methods leave out third-party instances, which are black boxes and instances whose module has no
 * location or lies outside the analyzed files.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy;

import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.bugfinder.objects.DesignHierarchyInterface;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentInstantiationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockManagementModule;
import com.briratec.yosys.objects.YosysModuleInstantiation;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class DesignHierarchy implements DesignHierarchyInterface {
  private final Instance top;
  private final List<Instance> allInstances;

  public DesignHierarchy(
    YosysModuleInstantiation hierarchy,
    @Nullable YosysClockManagementModule clockManagementModule,
    @Nullable YosysResetManagementModule resetManagementModule,
    Set<EntityTreeFile> entityTreeFiles,
    Set<ArchitectureTreeFile> architectureTreeFiles,
    Set<ComponentInstantiationTreeFile> componentInstantiationTreeFiles,
    Set<ComponentTreeFile> componentTreeFiles,
    List<ModuleDeclaration> moduleDeclarations,
    List<HierarchicalInstance> hierarchicalInstances,
    Set<String> explicitlySetParameters,
    CanonicalFiles fileToAnalyze
  ) {
    // The null parent marks this as the top instance, which gives it the id "top" and the name
    // "TOP".
    top = new Instance(
      hierarchy,
      null,
      clockManagementModule,
      resetManagementModule,
      entityTreeFiles,
      architectureTreeFiles,
      componentInstantiationTreeFiles,
      componentTreeFiles,
      moduleDeclarations,
      hierarchicalInstances,
      explicitlySetParameters,
      fileToAnalyze
    );
    allInstances = new ArrayList<>();

    // Must follow the list creation, since the walk appends into allInstances.
    gatherAllInstantiations(Set.of(top));
  }

  @Override
  public Instance top() {
    return top;
  }

  @Override
  public int numberOfInstances() {
    // Instance does not override equals, so this set only drops the same object seen twice.
    return allInstances.stream().filter(i -> !i.isThirdParty()).collect(Collectors.toSet()).size();
  }

  @Override
  public int numberOfModules() {
    Set<Module> modules = new HashSet<>();
    // Module equality follows the wrapped Yosys module, so a module instantiated from several
    // places is counted once. Modules reached only through third-party instances are left out.
    for (Instance instance : allInstances.stream().filter(i -> !i.isThirdParty()).collect(Collectors.toSet())) {
      modules.addAll(instance.instantiatedModulesInSourceCode());
    }

    // + 1 for the top module, which is never instantiated by another instance
    return modules.size() + 1;
  }

  @Override
  public List<Instance> allInstances() {
    return allInstances;
  }

  /**
   * Adds a whole set of siblings before descending. For a top with children a and b, the list
   * starts top, a, b, then holds all descendants of a before those of b. Recursion depth grows
   * with hierarchy depth.
   */
  private void gatherAllInstantiations(Set<Instance> instantiations) {
    allInstances.addAll(instantiations);

    for (Instance child : instantiations) {
      gatherAllInstantiations(child.instantiates());
    }
  }
}
