/*
 * Reports component instantiations that leave checked ports unmapped. Checked ports are the output
 * ports, or, with checkInputPorts, every port declared with an explicit mode. Each component
 * declaration stores, under its lowercased name, the set of checked port names and a positional
 * threshold. A later instantiation of that name takes one of three paths: it has no port map, it
 * has a named map whose formals are crossed off a copy of the set, or it has a positional map
 * whose element count is compared with the threshold.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL138")
public class IncompletePortMapCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final boolean DEFAULT_IN = false;
  /**
   * Component name, lowercased, mapped to the count of ports up to and including the last checked
   * port group; positional port maps are measured against it.
   */
  private final Map<String, Integer> lastOutList = new HashMap<>();
  /**
   * Component name, lowercased, mapped to the lowercased names of its checked ports; an empty set
   * means the component has no ports to check.
   */
  private final Map<String, Set<String>> portMaps = new HashMap<>();

  @RuleProperty(
    key = "checkInputPorts",
    description = "Set to 'true' to also check that input ports are mapped. Set to 'false' otherwise.",
    defaultValue = "" + DEFAULT_IN)
  public boolean checkInputPorts = DEFAULT_IN;

  @Override
  public void visitComponentDeclaration(ComponentDeclarationTree tree) {
    int lastOutSignal = 0;
    String componentName = tree.identifier().text().toLowerCase();
    List<InterfaceDeclarationTree> portsDecls = new ArrayList<>();
    PortClauseTree portClauseT = tree.portClause();
    Set<String> portSet = new HashSet<>();
    int portsNb = 0;
    if (portClauseT != null) {
      portsDecls = portClauseT.ports().interfaces();
    }

    for (InterfaceDeclarationTree portsDecl : portsDecls) {
      VhdlInternalSyntaxToken mode = portsDecl.mode();
      List<IdentifierTree> portsDeclIter = portsDecl.identifiers();
      // Ports with no explicit mode are skipped whatever checkInputPorts says. Example with
      // checkInputPorts false and ports "a, b : in; c : out; d : in": the first group is skipped
      // and portsNb becomes 2. The out group sets lastOutSignal to 2, then 3. The last group only
      // raises portsNb to 4, so the threshold is 3.
      if (mode != null && (checkInputPorts || mode.getGrammarRuleKey() == VhdlKeyword.OUT)) {
        lastOutSignal = portsNb;
        for (IdentifierTree port : portsDeclIter) {
          lastOutSignal++;
          portSet.add(port.text().toLowerCase());
        }
      }

      portsNb += portsDeclIter.size();
    }
    // A later declaration with the same lowercased name replaces both entries.
    lastOutList.put(componentName, lastOutSignal);
    portMaps.put(componentName, portSet);

    super.visitComponentDeclaration(tree);
  }

  @Override
  public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
    String componentName = tree.instantiatedUnit().firstToken().text().toLowerCase();

    // Lookup is on the lowercased text of the instantiated unit. Components with no earlier declaration
    // are skipped.
    if (portMaps.get(componentName) != null) {
      if (tree.portMap() != null) { // is there a port map in the instantiation ?

        // Only the first association element decides which check runs.
        if (tree.portMap().associationList().elements().get(0).formalPart() == null) {
          // is port map named? (port_x => xxx vs xxx)
          checkComponentInstantiationWithPortMapWithNotNamedElement(tree.portMap(), componentName);
        } else {
          // A fresh copy is passed because the named check removes entries from it; passing the
          // stored set would empty it for later instantiations of the same component.
          checkComponentInstantiationWithPortMapWithNamedElement(tree.portMap(), new HashSet<>(portMaps.get(componentName)));
        }
      } else {
        checkComponentInstantiationWithNoPortMap(tree, portMaps.get(componentName));
      }
    }
    super.visitComponentInstantiationStatement(tree);
  }

  private void checkComponentInstantiationWithNoPortMap(ComponentInstantiationStatementTree tree, Set<String> componentDeclarationPortNames) {
    if (!componentDeclarationPortNames.isEmpty()) {
      addPreciseIssue(tree.instantiatedUnit(), "Map all the missing " + portTypes() + " ports.");
    }
  }

  private void checkComponentInstantiationWithPortMapWithNamedElement(PortMapTree portMap, Set<String> componentDeclarationPortNames) {
    for (AssociationElementTree componentInstantiationPort : portMap.associationList().elements()) {
      // The first token of the formal is taken as the port name and lowercased, the same way the
      // declared names were stored.
      String componentInstantiationPortName = componentInstantiationPort.formalPart().firstToken().text().toLowerCase();
      componentDeclarationPortNames.remove(componentInstantiationPortName);
    }
    if (!componentDeclarationPortNames.isEmpty()) {
      addPreciseIssue(portMap,
        "Map all the missing " + portTypes() + " ports: " + componentDeclarationPortNames.stream().sorted().collect(Collectors.joining(", ")) + ".");
    }
  }

  private void checkComponentInstantiationWithPortMapWithNotNamedElement(PortMapTree portMap, String componentName) {
    // Only the element count is compared with the declaration's threshold: with a threshold of 3,
    // two elements raise an issue and three or more do not.
    if (portMap.associationList().elements().size() < lastOutList.get(componentName)) {
      addPreciseIssue(portMap, "Map all the missing " + portTypes() + " ports.");
    }
  }

  private String portTypes() {
    if (checkInputPorts) {
      return "input and output";
    } else {
      return "output";
    }
  }

}
