/*
 * Flags VHDL signal, constant, variable and generic declarations whose type is outside a
 * configurable allow-list, after resolving the type through user-defined array, record and subtype
 * declarations. The project-wide types and subtypes arrive through setTypes and setSubtypes, which
 * must run before a design file is visited. visitDesignFile then builds the allow-lists from the
 * rule properties, and walks the tree only for synthesis files. Each declaration's type name is
 * expanded into a tree of Nodes. A leaf type gets a plain issue; a composite type gets one issue
 * per disallowed leaf, with the chain of related types attached as a flow.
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
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL303")
public class AllowedTypeCheck extends VhdlDoubleDispatchVisitorCheck implements TypeTreeFileAwareVisitor, SubtypeTreeFileAwareVisitor {

  /**
   * Entries are matched case-insensitively, because
   * convertAllowedTypesFromCommaSeparatedStringToSet trims and lowercases each one; " Std_Logic"
   * therefore matches std_logic.
   */
  public static final String DEFAULT_ALLOWED_TYPES = "bit,bit_vector,integer,natural,positive,signed,std_logic,std_logic_vector,std_ulogic,std_ulogic_vector,unsigned";
  public static final String ADDITIONAL_ALLOWED_TYPES_FOR_GENERIC = "boolean";
  public static final boolean ALLOW_ALL_ENUMERATED_TYPES = true;

  /**
   * Rebuilt for each design file from allowedTypes; when allowAllEnumeratedTypes is set, it also
   * holds every enumerated type name received through setTypes.
   */
  private Set<String> allowedTypesAsSet;
  /**
   * A superset of allowedTypesAsSet plus the extra generic types, so by default boolean is
   * accepted only on generics.
   */
  private Set<String> allowedTypesForGenericAsSet;
  private List<TypeTreeFile> arrayTypes = new ArrayList<>();
  private List<TypeTreeFile> recordTypes = new ArrayList<>();
  private List<SubtypeTreeFile> subtypes = new ArrayList<>();
  /**
   * Stored lowercased so the names compare directly with the lowercased leaf text in checkType.
   */
  private Set<String> enumeratedTypes = new HashSet<>();

  @RuleProperty(
    key = "allowedTypes",
    description = "Comma separated list of allowed types.",
    defaultValue = DEFAULT_ALLOWED_TYPES)
  public String allowedTypes = DEFAULT_ALLOWED_TYPES;

  @RuleProperty(
    key = "additionalAllowedTypesForGeneric",
    description = "Comma separated list of additional allowed types for generic.",
    defaultValue = ADDITIONAL_ALLOWED_TYPES_FOR_GENERIC)
  public String additionalAllowedTypesForGeneric = ADDITIONAL_ALLOWED_TYPES_FOR_GENERIC;

  @RuleProperty(
    key = "allowAllEnumeratedTypes",
    description = "Set to 'true' to allow all enumerated types. Set to 'false' otherwise.",
    defaultValue = "" + ALLOW_ALL_ENUMERATED_TYPES)
  public boolean allowAllEnumeratedTypes = ALLOW_ALL_ENUMERATED_TYPES;

  @Override
  public void setTypes(Set<TypeTreeFile> types) {
    // Arrays and records are kept sorted with TreeFileComparator, so buildNameTree receives them
    // in a stable order whatever the incoming set's iteration order.
    this.arrayTypes = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof ArrayTypeDefinitionTree)
      .sorted(new TreeFileComparator())
      .toList();
    this.recordTypes = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof RecordTypeDefinitionTree)
      .sorted(new TreeFileComparator())
      .toList();
    this.enumeratedTypes = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof EnumerationTypeDefinitionTree)
      .map(t -> t.tree().identifier().text().toLowerCase())
      .collect(Collectors.toSet());
  }

  @Override
  public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
    this.subtypes = subtypes.stream().sorted(new TreeFileComparator()).toList();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    allowedTypesAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(allowedTypes);
    // Outside synthesis files nothing below the design file is visited, so no issue is raised
    // there.
    if (context().isSynthesisFile()) {
      if (allowAllEnumeratedTypes) {
        allowedTypesAsSet.addAll(enumeratedTypes);
      }
      allowedTypesForGenericAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(additionalAllowedTypesForGeneric);
      // Added after the enumerated types were merged in, so generics accept enumerated types too.
      allowedTypesForGenericAsSet.addAll(allowedTypesAsSet);
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    checkType(tree.subtypeIndication().typeName(), allowedTypesAsSet);
    super.visitSignalDeclaration(tree);
  }

  @Override
  public void visitConstantDeclaration(ConstantDeclarationTree tree) {
    checkType(tree.subtypeIndication().typeName(), allowedTypesAsSet);
    super.visitConstantDeclaration(tree);
  }

  @Override
  public void visitVariableDeclaration(VariableDeclarationTree tree) {
    checkType(tree.subtypeIndication().typeName(), allowedTypesAsSet);
    super.visitVariableDeclaration(tree);
  }

  @Override
  public void visitGenericClause(GenericClauseTree tree) {
    // Only signal, constant and variable interfaces are checked; other interface kinds in the
    // generic list are skipped.
    tree.generics().interfaces().stream()
      .filter(d -> d.isOneOf(
        VhdlTree.Kind.INTERFACE_SIGNAL_DECLARATION,
        VhdlTree.Kind.INTERFACE_CONSTANT_DECLARATION,
        VhdlTree.Kind.INTERFACE_VARIABLE_DECLARATION))
      .forEach(d -> checkType(d.type().typeName(), allowedTypesForGenericAsSet));
    super.visitGenericClause(tree);
  }

  private void checkType(NameTree tree, Set<String> allowedTypes) {
    // The declared name is wrapped with the current file, and buildNameTree expands it using the
    // known arrays, records and subtypes. A node left without children is judged directly as a
    // plain type.
    Node<GenericTreeFile<NameTree>> node = new Node<>(new GenericTreeFile<>(tree, context().file()));
    TypeAndSubtypeTreeFileUtils.buildNameTree(node, arrayTypes, recordTypes, subtypes);
    checkType(node, allowedTypes);
  }

  private void checkType(Node<GenericTreeFile<NameTree>> node, Set<String> allowedTypes) {
    if (node.isLeaf()) {
      NameTree tree = node.getData().tree();
      // Only the lowercased text of the name's first token is compared against the allow-list.
      String type = tree.firstToken().firstToken().text().toLowerCase();
      if (!allowedTypes.contains(type)) {
        addIssue(tree, allowedTypes, null);
      }
    } else {
      // Each disallowed leaf raises its own issue on the declaration's type name, so a record with
      // two disallowed fields gives two issues.
      for (Node<GenericTreeFile<NameTree>> leaf : node.getAllLeaves()) {
        NameTree tree = leaf.getData().tree();
        String type = tree.firstToken().firstToken().text().toLowerCase();
        if (!allowedTypes.contains(type)) {
          // The flow begins at the offending leaf and follows its ancestors. Nodes without a
          // parent, such as the root that wraps the declaration's own name, are dropped because
          // the issue is already placed there.
          Stack<Node<GenericTreeFile<NameTree>>> flowAsStack = new Stack<>();
          flowAsStack.push(leaf);
          flowAsStack.addAll(leaf.getAncestors());
          List<HdlIssueLocation> flowAsList = flowAsStack.stream()
            .filter(a -> a.getParent() != null)
            .map(a -> new HdlIssueLocation(a.getData().file(), a.getData().tree(), "Related type"))
            .toList();
          addIssue(node.getData().tree(), allowedTypes, List.of(flowAsList));
        }
      }
    }
  }

  private void addIssue(VhdlTree tree, Set<String> allowedTypes, @Nullable List<List<? extends IssueLocationInterface>> flows) {
    // The allow-list is printed sorted, so with the defaults a signal message begins "bit,
    // bit_vector, integer, ...".
    String message = "Replace by one of the following allowed types: " +
      allowedTypes.stream().sorted().collect(Collectors.joining(", ")) +
      (allowAllEnumeratedTypes ? ", any enumerated type" : "") +
      ", subtype of those types, record of those types or array of those types.";
    if (flows != null) {
      addPreciseIssueWithFlows(tree, message, flows);
    } else {
      addPreciseIssue(tree, message);
    }
  }

  private Set<String> convertAllowedTypesFromCommaSeparatedStringToSet(String allowedTypes) {
    // Splits on commas, then trims and lowercases each entry, so " Unsigned ,signed" yields
    // {unsigned, signed}.
    return Arrays.stream(allowedTypes.split(","))
      .map(String::trim)
      .map(String::toLowerCase)
      .collect(Collectors.toSet());
  }

}
