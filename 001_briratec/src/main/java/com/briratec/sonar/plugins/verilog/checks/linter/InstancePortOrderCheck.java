/*
 * Reports named port connections of an instance that come out of the order in which the
 * instantiated module declares its ports. retrieveIssues resolves each instantiation's type name
 * to a module, innermost scope first: a module nested directly in an enclosing module, then the
 * enclosing module itself, then a top-level module declared only once. Port lists and each
 * module's nested declarations are built once per syntax node and cached. Both setters must run
 * before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.AnsiPortListSyntax;
import com.briratec.slang.syntax.DeclaratorSyntax;
import com.briratec.slang.syntax.ExplicitAnsiPortSyntax;
import com.briratec.slang.syntax.ExplicitNonAnsiPortSyntax;
import com.briratec.slang.syntax.HierarchicalInstanceSyntax;
import com.briratec.slang.syntax.ImplicitAnsiPortSyntax;
import com.briratec.slang.syntax.MemberSyntax;
import com.briratec.slang.syntax.ModuleDeclarationSyntax;
import com.briratec.slang.syntax.ModuleHeaderSyntax;
import com.briratec.slang.syntax.NamedPortConnectionSyntax;
import com.briratec.slang.syntax.NonAnsiPortListSyntax;
import com.briratec.slang.syntax.NonAnsiPortSyntax;
import com.briratec.slang.syntax.PortConnectionSyntax;
import com.briratec.slang.syntax.PortListSyntax;
import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.slang.trees.HierarchyInstantiation;
import com.briratec.slang.trees.ImplicitNonAnsiPort;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.HierarchyInstantiations;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

/** Instance port connections must follow declaration order. */
@Rule(key = "VERILOG123")
public class InstancePortOrderCheck extends SlangCrossFileCheck
    implements ModuleDeclarations, HierarchyInstantiations, HdlDesignerCheck {

  private List<ModuleDeclaration> moduleDeclarations;
  private List<HierarchyInstantiation> hierarchyInstantiations;
  /**
   * Top-level modules by name, rebuilt at the start of retrieveIssues; a name declared more than
   * once at top level is left out, so instances of it are not checked.
   */
  private Map<String, ModuleDeclaration> uniqueRoots = Map.of();
  /**
   * Keyed by node identity rather than equality; an empty list is cached too, so a portless header
   * is read only once.
   */
  private final Map<SyntaxNode, List<String>> portsByModule = new IdentityHashMap<>();
  /**
   * Per enclosing module node, the modules declared directly inside it mapped to their port names.
   */
  private final Map<SyntaxNode, Map<String, List<String>>> nestedByModule = new IdentityHashMap<>();

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    this.moduleDeclarations = moduleDeclarations;
  }

  @Override
  public void setHierarchyInstantiations(List<HierarchyInstantiation> hierarchyInstantiations) {
    this.hierarchyInstantiations = hierarchyInstantiations;
  }

  @Override
  public void retrieveIssues() {
    uniqueRoots = uniqueCompilationUnitModules();
    for (HierarchyInstantiation instantiation : hierarchyInstantiations) {
      List<String> declared = portsFor(instantiation);
      // An empty list covers every unresolved case (unknown, ambiguous, scoped or portless type),
      // and in each of them the instances are skipped.
      if (declared.isEmpty()) {
        continue;
      }
      for (HierarchicalInstance instance : instantiation.instances()) {
        if (instance.node() != null) {
          checkInstance(new HierarchicalInstanceSyntax(instance.node()), declared);
        }
      }
    }
  }

  private List<String> portsFor(HierarchyInstantiation instantiation) {
    if (instantiation.type() == null
        || instantiation.type().text() == null
        || instantiation.node() == null) {
      return List.of();
    }
    String typeName = instantiation.type().text();
    if (typeName.indexOf(':') >= 0 || typeName.indexOf('.') >= 0) {
      return List.of(); // scoped or hierarchical type name
    }
    // Walks outward from the instantiation, so the innermost module that can resolve the name wins
    // over outer ones and over top-level modules.
    for (SyntaxNode scope = instantiation.node().parent(); scope != null; scope = scope.parent()) {
      if (!isModule(scope)) continue;
      List<String> nested = directNestedPorts(scope, typeName);
      // A non-null result ends the search even when it is the empty list of an ambiguous nested
      // name, so no outer or top-level module of that name is consulted.
      if (nested != null) return nested;
      ModuleDeclaration enclosing = new ModuleDeclaration(scope);
      if (enclosing.identifier() != null && typeName.equals(enclosing.identifier().text())) {
        return declaredPorts(enclosing); // recursive instantiation of the enclosing module
      }
    }
    // For example, a type declared twice at top level has no entry here and yields an empty list.
    ModuleDeclaration root = uniqueRoots.get(typeName);
    return root == null ? List.of() : declaredPorts(root);
  }

  /**
   * Duplicates are kept apart from found so that a third declaration of a name is not re-added
   * after the second one removed it.
   */
  private Map<String, ModuleDeclaration> uniqueCompilationUnitModules() {
    Map<String, ModuleDeclaration> found = new HashMap<>();
    Set<String> duplicates = new HashSet<>();
    for (ModuleDeclaration module : moduleDeclarations) {
      if (module.identifier() == null || module.identifier().text() == null) continue;
      if (!isCompilationUnitModule(module)) continue;
      String name = module.identifier().text();
      if (duplicates.contains(name)) continue;
      if (found.containsKey(name)) {
        found.remove(name);
        duplicates.add(name);
      } else {
        found.put(name, module);
      }
    }
    return found;
  }

  /**
   * Returns null when no module of that name is nested directly in the given module, which lets
   * portsFor keep walking outward.
   */
  private List<String> directNestedPorts(SyntaxNode moduleNode, String typeName) {
    Map<String, List<String>> byName = nestedByModule.get(moduleNode);
    if (byName == null) {
      byName = nestedPorts(moduleNode);
      nestedByModule.put(moduleNode, byName);
    }
    return byName.get(typeName);
  }

  private Map<String, List<String>> nestedPorts(SyntaxNode moduleNode) {
    Map<String, List<String>> byName = new HashMap<>();
    List<MemberSyntax> members = new ModuleDeclarationSyntax(moduleNode).members();
    if (members == null) return byName;
    for (var member : members) {
      if (member == null || !isModule(member.node())) continue;
      ModuleDeclaration nested = new ModuleDeclaration(member.node());
      if (nested.identifier() == null || nested.identifier().text() == null) continue;
      String name = nested.identifier().text();
      // A second nested module of the same name replaces the entry with an empty list.
      if (byName.containsKey(name)) {
        byName.put(name, List.of());
      } else {
        byName.put(name, declaredPorts(nested));
      }
    }
    return byName;
  }

  private static boolean isCompilationUnitModule(ModuleDeclaration module) {
    if (module.node() == null) return false;
    for (SyntaxNode parent = module.node().parent(); parent != null; parent = parent.parent()) {
      if (isModule(parent)) return false;
    }
    return true;
  }

  /**
   * Null nodes and null kinds count as not a module; the kind is compared by its string form.
   */
  private static boolean isModule(SyntaxNode node) {
    return node != null && node.kind() != null && "ModuleDeclaration".equals(node.kind().toString());
  }

  private void checkInstance(HierarchicalInstanceSyntax instance, List<String> declared) {
    if (instance.connections() == null) return;
    // putIfAbsent keeps the first position when a port name appears twice in the declaration.
    Map<String, Integer> index = new HashMap<>();
    for (int i = 0; i < declared.size(); i++) {
      index.putIfAbsent(declared.get(i), i);
    }
    // Highest declared position among in-order connections; an out-of-order one is reported but
    // does not move it. For ports clk, rst, d, q and connections .rst .clk .d .q, rst sets last to
    // 1, clk at 0 is reported, then d and q raise last to 2 and 3. A repeated port is not
    // reported, since the test is strict.
    int last = -1;
    for (var connection : instance.connections()) {
      SyntaxNode name = connectionName(connection);
      if (name == null || name.text() == null || name.location() == null) continue;
      Integer position = index.get(name.text());
      if (position == null) continue;
      if (position < last) {
        issues()
            .addPreciseIssue(name, "Connect '" + name.text() + "' in declaration order.");
      } else {
        last = position;
      }
    }
  }

  /**
   * Ports whose name cannot be read are left out, so positions count only named ports.
   */
  private List<String> declaredPorts(ModuleDeclaration module) {
    if (module.node() == null) return List.of();
    List<String> cached = portsByModule.get(module.node());
    if (cached != null) return cached;
    List<String> names = new ArrayList<>();
    ModuleHeaderSyntax header = new ModuleDeclarationSyntax(module.node()).header();
    if (header != null && header.ports() != null) {
      for (SyntaxNode port : portNodes(header.ports())) {
        SyntaxNode name = portName(port);
        if (name != null && name.text() != null) {
          names.add(name.text());
        }
      }
    }
    portsByModule.put(module.node(), names);
    return names;
  }

  private static List<SyntaxNode> portNodes(PortListSyntax ports) {
    List<SyntaxNode> nodes = new ArrayList<>();
    // Only ANSI and non-ANSI port lists are read; any other list kind yields no ports.
    if (ports.node() == null || ports.node().kind() == null) return nodes;
    String kind = ports.node().kind().toString();
    if ("AnsiPortList".equals(kind)) {
      for (MemberSyntax port : new AnsiPortListSyntax(ports.node()).ports()) {
        if (port != null && port.node() != null) nodes.add(port.node());
      }
    } else if ("NonAnsiPortList".equals(kind)) {
      for (NonAnsiPortSyntax port : new NonAnsiPortListSyntax(ports.node()).ports()) {
        if (port != null && port.node() != null) nodes.add(port.node());
      }
    }
    return nodes;
  }

  private static SyntaxNode portName(SyntaxNode port) {
    if (port.kind() == null) return null;
    String kind = port.kind().toString();
    if ("ImplicitAnsiPort".equals(kind)) {
      DeclaratorSyntax declarator = new ImplicitAnsiPortSyntax(port).declarator();
      return declarator == null ? null : declarator.name();
    }
    if ("ExplicitAnsiPort".equals(kind)) {
      return new ExplicitAnsiPortSyntax(port).name();
    }
    if ("ImplicitNonAnsiPort".equals(kind)) {
      return new ImplicitNonAnsiPort(port).identifier();
    }
    if ("ExplicitNonAnsiPort".equals(kind)) {
      return new ExplicitNonAnsiPortSyntax(port).name();
    }
    return null;
  }

  private static SyntaxNode connectionName(PortConnectionSyntax connection) {
    if (connection == null || connection.node() == null || connection.node().kind() == null) {
      return null;
    }
    // Positional connections have no name to look up, so they never take part in the order check.
    if (!"NamedPortConnection".equals(connection.node().kind().toString())) {
      return null; // only named port connections are checked
    }
    return new NamedPortConnectionSyntax(connection.node()).name();
  }
}
