/*
 * Flags entity and component ports whose types fall outside the configured allowed lists, in
 * synthesis files only. visitDesignFile builds the allowed-type sets and records the top-level
 * module name. The entity and component visitors then send each port list either to a first-token
 * check (the top-level entity) or to a tree check (every other entity and each component). The
 * tree check wraps the port's type name in a Node and hands it to
 * TypeAndSubtypeTreeFileUtils.buildNameTree, together with the array, record and subtype
 * declarations given through setTypes and setSubtypes. It then checks the resulting leaves.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.Node;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeAndSubtypeTreeFileUtils;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.ArrayTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;
import com.briratec.utils.LintyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL026")
public class BadPortTypeCheck extends VhdlDoubleDispatchVisitorCheck implements TypeTreeFileAwareVisitor, SubtypeTreeFileAwareVisitor {
  /**
   * Both defaults allow the same two types; each is parsed into a set again at the start of every
   * synthesis file.
   */
  public static final String TOP_LEVEL_ENTITY_DEFAULT_ALLOWED_TYPES = "std_logic,std_logic_vector";
  public static final String LOW_LEVEL_ENTITY_COMPONENT_DEFAULT_ALLOWED_TYPES = "std_logic,std_logic_vector";

  /**
   * Lowercased sets built from the two properties in visitDesignFile; they stay null until a
   * synthesis file is visited.
   */
  private Set<String> topLevelEntityAllowedTypesAsSet;
  private Set<String> lowLevelEntityComponentAllowedTypesAsSet;
  /**
   * Name of the top-level module taken from the context; it is compared exactly, case included,
   * with each entity identifier.
   */
  private String topLevelEntity;

  /**
   * These start empty and are replaced in the setters below by sorted, unmodifiable lists produced
   * by Stream.toList.
   */
  private List<TypeTreeFile> arrayTypes = new ArrayList<>();
  private List<TypeTreeFile> recordTypes = new ArrayList<>();
  private List<SubtypeTreeFile> subtypes = new ArrayList<>();

  @RuleProperty(
    key = "topLevelEntityAllowedTypes",
    description = "Comma separated list of allowed port types for top-level entities.",
    defaultValue = TOP_LEVEL_ENTITY_DEFAULT_ALLOWED_TYPES)
  public String topLevelEntityAllowedTypes = TOP_LEVEL_ENTITY_DEFAULT_ALLOWED_TYPES;

  @RuleProperty(
    key = "lowLevelEntityComponentAllowedTypes",
    description = "Comma separated list of allowed port types for low-level entities/components.",
    defaultValue = LOW_LEVEL_ENTITY_COMPONENT_DEFAULT_ALLOWED_TYPES)
  public String lowLevelEntityComponentAllowedTypes = LOW_LEVEL_ENTITY_COMPONENT_DEFAULT_ALLOWED_TYPES;

  @Override
  public void setTypes(Set<TypeTreeFile> types) {
    // Only declarations whose definition is an array or a record are kept, one list per kind, and
    // any other type declaration is dropped. TreeFileComparator fixes the order in which they
    // reach buildNameTree.
    arrayTypes = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof ArrayTypeDefinitionTree)
      .sorted(new TreeFileComparator())
      .toList();
    recordTypes = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof RecordTypeDefinitionTree)
      .sorted(new TreeFileComparator())
      .toList();
  }

  @Override
  public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
    this.subtypes = subtypes.stream().sorted(new TreeFileComparator()).toList();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // The test comes before the synthesis test, so a missing top module aborts with a
    // LintyException even for a simulation file.
    if (context().topLevelModule() == null) {
      throw new LintyException("Check vhdl:VHDL026: sonar.hdl.topModule property is not set");
    }
    // Non-synthesis files skip super.visitDesignFile, so no entity or component inside them is
    // visited or reported.
    if (context().isSynthesisFile()) {
      topLevelEntityAllowedTypesAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(topLevelEntityAllowedTypes);
      lowLevelEntityComponentAllowedTypesAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(lowLevelEntityComponentAllowedTypes);
      topLevelEntity = context().topLevelModule();
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    // Only the entity whose identifier equals the top module gets the first-token check; every
    // other entity goes through type expansion, like components do.
    if (isTopLevelEntity(tree)) {
      checkForIssuesOnTopLevelEntity(entityPorts(tree));
    } else {
      checkForIssuesOnLowLevelEntityComponent(entityPorts(tree));
    }
    super.visitEntityDeclaration(tree);
  }

  @Override
  public void visitComponentDeclaration(ComponentDeclarationTree tree) {
    checkForIssuesOnLowLevelEntityComponent(componentPorts(tree));
    super.visitComponentDeclaration(tree);
  }

  private void checkForIssuesOnTopLevelEntity(List<InterfaceDeclarationTree> ports) {

    for (InterfaceDeclarationTree port : ports) {
      if (port.type() != null) {
        // Only the lowercased first token of the type is looked up. For example,
        // "std_logic_vector(7 downto 0)" passes on "std_logic_vector", while a subtype or record
        // built from allowed types is still reported here.
        if (!topLevelEntityAllowedTypesAsSet.contains(port.type().firstToken().text().toLowerCase())) {
          addPreciseIssue(port.type().typeName(), "Replace by one of the following allowed port types in top level entity: "
            + topLevelEntityAllowedTypesAsSet.stream()
            .sorted()
            .collect(Collectors.joining(", ")));
        }
      }
    }
  }

  private void checkForIssuesOnLowLevelEntityComponent(List<InterfaceDeclarationTree> ports) {

    for (InterfaceDeclarationTree port : ports) {
      if (port.type() != null) {
        // The port's type name, paired with the current file, becomes the root node passed to
        // buildNameTree with the collected declarations; checkPortType then reads whatever
        // children it holds.
        Node<GenericTreeFile<NameTree>> node = new Node<>(new GenericTreeFile<>(port.type().typeName(), context().file()));

        TypeAndSubtypeTreeFileUtils.buildNameTree(node, arrayTypes, recordTypes, subtypes);
        checkPortType(node);
      }
    }
  }

  private void checkPortType(Node<GenericTreeFile<NameTree>> node) {
    // A leaf root means the name was not expanded, so its lowercased first token is looked up
    // directly and a miss is reported on the type name without flows.
    if (node.isLeaf()) {
      NameTree tree = node.getData().tree();
      String type = tree.firstToken().firstToken().text().toLowerCase();
      if (!lowLevelEntityComponentAllowedTypesAsSet.contains(type)) {
        addIssue(tree, null);
      }
    } else {
      // Composite type: report on the port with the chain of types leading to each disallowed leaf type
      for (Node<GenericTreeFile<NameTree>> leaf : node.getAllLeaves()) {
        NameTree tree = leaf.getData().tree();
        String type = tree.firstToken().firstToken().text().toLowerCase();
        if (!lowLevelEntityComponentAllowedTypesAsSet.contains(type)) {
          // Each disallowed leaf raises its own issue on the root type name, so two forbidden
          // leaves give two issues. The flow starts at the leaf and climbs its ancestors, and the
          // parent-null filter drops the root, where the issue is already anchored.
          List<Node<GenericTreeFile<NameTree>>> flow = new ArrayList<>();
          flow.add(leaf);
          flow.addAll(leaf.getAncestors());
          List<HdlIssueLocation> flowAsList = flow.stream()
            .filter(a -> a.getParent() != null)
            .map(a -> new HdlIssueLocation(a.getData().file(),
              a.getData().tree(),
              "Related type"))
            .toList();
          addIssue(node.getData().tree(), List.of(flowAsList));
        }
      }
    }
  }

  /**
   * A null flows argument selects a plain precise issue. The message lists the low-level set
   * sorted, e.g. "std_logic, std_logic_vector" with the defaults.
   */
  private void addIssue(VhdlTree tree, @Nullable List<List<? extends IssueLocationInterface>> flows) {
    String message = "Replace by one of the following allowed port types: "
      + lowLevelEntityComponentAllowedTypesAsSet.stream()
      .sorted()
      .collect(Collectors.joining(", "))
      + ", subtype of those types, record of those types or array of those types.";
    if (flows != null) {
      addPreciseIssueWithFlows(tree, message, flows);
    } else {
      addPreciseIssue(tree, message);
    }
  }

  private boolean isTopLevelEntity(EntityDeclarationTree tree) {
    return topLevelEntity.equals(tree.identifier().text());
  }

  /**
   * An entity with no header or no port clause yields an empty list, so the check loops do nothing
   * for it.
   */
  private List<InterfaceDeclarationTree> entityPorts(EntityDeclarationTree tree) {
    if (tree.header() != null && tree.header().portClause() != null) {
      return tree.header().portClause().ports().interfaces();
    }
    return new ArrayList<>();
  }

  private List<InterfaceDeclarationTree> componentPorts(ComponentDeclarationTree tree) {
    if (tree.portClause() != null) {
      return tree.portClause().ports().interfaces();
    }
    return new ArrayList<>();
  }

  private Set<String> convertAllowedTypesFromCommaSeparatedStringToSet(String allowedTypes) {
    // Each entry is trimmed and lowercased, so " STD_LOGIC , std_logic_vector" becomes {std_logic,
    // std_logic_vector}, matching the lowercased lookups.
    return Arrays.stream(allowedTypes.split(",")).map(String::trim).map(String::toLowerCase).collect(Collectors.toSet());
  }
}
