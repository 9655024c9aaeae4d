/*
 * Flags signals, variables, constants and generics in synthesis files whose declared type does not
 * resolve to an allowed type. setTypes and setSubtypes store the known array, record, subtype and
 * enumeration declarations, and visitDesignFile then builds three allowed-name sets from the
 * comma-separated properties. Only for synthesis files does the visit continue into the
 * declaration visitors. Each declared type name is expanded through the stored definitions into a
 * tree of nodes, and every leaf name is compared in lower case against the set for that kind of
 * declaration.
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
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL303")
public class AllowedTypesCheck extends VhdlDoubleDispatchVisitorCheck implements TypeTreeFileAwareVisitor, SubtypeTreeFileAwareVisitor {

  public static final String DEFAULT_ALLOWED_TYPES = "bit,bit_vector,integer,natural,positive,signed,std_logic,std_logic_vector,std_ulogic,std_ulogic_vector,unsigned";
  public static final String ADDITIONAL_ALLOWED_TYPES_FOR_GENERICS = "boolean";
  public static final String ADDITIONAL_ALLOWED_TYPES_FOR_CONSTANTS = "";
  public static final boolean ALLOW_ALL_ENUMERATED_TYPES = true;

  /**
   * Rebuilt from allowedTypes at the start of every design file, so enumeration names added for
   * one file are not kept from an earlier one.
   */
  private Set<String> allowedTypesAsSet;
  /**
   * Both of these sets are the base set plus their own extra names, so anything allowed for
   * signals is also allowed for generics and constants.
   */
  private Set<String> allowedTypesForGenericsAsSet;
  private Set<String> allowedTypesForConstantsAsSet;
  /**
   * Stays empty until setTypes replaces it with the unmodifiable list that Stream.toList returns.
   */
  private List<TypeTreeFile> arrayTypes = new ArrayList<>();
  private List<TypeTreeFile> recordTypes = new ArrayList<>();
  private List<SubtypeTreeFile> subtypes = new ArrayList<>();
  /**
   * Lower-case names of enumeration types, merged into the base set only when
   * allowAllEnumeratedTypes is true.
   */
  private Set<String> enumeratedTypes = new HashSet<>();

  @RuleProperty(
      key = "allowedTypes",
      description = "Comma separated list of allowed types.",
      defaultValue = "" + DEFAULT_ALLOWED_TYPES)
  public String allowedTypes = DEFAULT_ALLOWED_TYPES;

  @RuleProperty(
      key = "additionalAllowedTypesForGeneric",
      description = "Comma separated list of additional allowed types for generics.",
      defaultValue = "" + ADDITIONAL_ALLOWED_TYPES_FOR_GENERICS)
  public String additionalAllowedTypesForGenerics = ADDITIONAL_ALLOWED_TYPES_FOR_GENERICS;

  @RuleProperty(
      key = "additionalAllowedTypesForConstants",
      description = "Comma separated list of additional allowed types for constants.",
      defaultValue = "" + ADDITIONAL_ALLOWED_TYPES_FOR_CONSTANTS)
  public String additionalAllowedTypesForConstants = ADDITIONAL_ALLOWED_TYPES_FOR_CONSTANTS;

  @RuleProperty(
      key = "allowAllEnumeratedTypes",
      description  = "Set to 'true' to allow all enumerated types. Set to 'false' otherwise.",
      defaultValue = "" + ALLOW_ALL_ENUMERATED_TYPES)
  public boolean allowAllEnumeratedTypes = ALLOW_ALL_ENUMERATED_TYPES;

  @Override
  public void setTypes(Set<TypeTreeFile> types) {
    // Sorting with TreeFileComparator gives buildNameTree the definitions in a fixed order rather
    // than the set's iteration order.
    arrayTypes = types.stream()
        .filter(t -> t.tree().typeDefinition() instanceof ArrayTypeDefinitionTree)
        .sorted(new TreeFileComparator())
        .toList();

    recordTypes = types.stream()
        .filter(t -> t.tree().typeDefinition() instanceof RecordTypeDefinitionTree)
        .sorted(new TreeFileComparator())
        .toList();

    // Names are lower-cased to match the lower-cased tokens compared in checkType; for example, a
    // type named State adds "state".
    enumeratedTypes = types.stream()
        .filter(t -> t.tree().typeDefinition() instanceof EnumerationTypeDefinitionTree)
        .map(t -> t.tree().identifier().text().toLowerCase())
        .collect(Collectors.toSet());
  }

  @Override
  public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
    this.subtypes = subtypes.stream()
        .sorted(new TreeFileComparator())
        .toList();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    allowedTypesAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(allowedTypes);

    // For any other file, super.visitDesignFile is skipped, so no declaration is visited and no
    // issue is raised.
    if (context().isSynthesisFile()) {
      if (allowAllEnumeratedTypes) {
        allowedTypesAsSet.addAll(enumeratedTypes);
      }

      allowedTypesForGenericsAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(additionalAllowedTypesForGenerics);
      // With the default properties, this set is the base list plus "boolean", so a boolean
      // generic passes but a boolean signal does not.
      allowedTypesForGenericsAsSet.addAll(allowedTypesAsSet);

      allowedTypesForConstantsAsSet = convertAllowedTypesFromCommaSeparatedStringToSet(additionalAllowedTypesForConstants);
      allowedTypesForConstantsAsSet.addAll(allowedTypesAsSet);

      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    // Signals and variables use the base set; constants and generics use their widened sets.
    checkType(tree.subtypeIndication().typeName(), allowedTypesAsSet);
    super.visitSignalDeclaration(tree);
  }

  @Override
  public void visitConstantDeclaration(ConstantDeclarationTree tree) {
    checkType(tree.subtypeIndication().typeName(), allowedTypesForConstantsAsSet);
    super.visitConstantDeclaration(tree);
  }

  @Override
  public void visitVariableDeclaration(VariableDeclarationTree tree) {
    checkType(tree.subtypeIndication().typeName(), allowedTypesAsSet);
    super.visitVariableDeclaration(tree);
  }

  @Override
  public void visitGenericClause(GenericClauseTree tree) {
    // Only signal, constant and variable interface declarations are checked; other interface kinds
    // in the generic list are skipped.
    tree.generics().interfaces().stream()
        .filter(d -> d.isOneOf(
            VhdlTree.Kind.INTERFACE_SIGNAL_DECLARATION,
            VhdlTree.Kind.INTERFACE_CONSTANT_DECLARATION,
            VhdlTree.Kind.INTERFACE_VARIABLE_DECLARATION))
        .forEach(d -> checkType(d.type().typeName(), allowedTypesForGenericsAsSet));
    super.visitGenericClause(tree);
  }

  private void checkType(NameTree tree, Set<String> allowedTypes) {
    // Resolve the type through array, record and subtype definitions
    Node<GenericTreeFile<NameTree>> node = new Node<>(new GenericTreeFile<>(tree, context().file()));
    // The sorted array, record and subtype definitions are passed for expanding the node; if no
    // children are added, the node stays a leaf and the name itself is checked.
    TypeAndSubtypeTreeFileUtils.buildNameTree(node, arrayTypes, recordTypes, subtypes);
    checkType(node, allowedTypes);
  }

  private void checkType(Node<GenericTreeFile<NameTree>> node, Set<String> allowedTypes) {
    // A leaf root means the name did not resolve through any stored definition, so a failing name
    // gets an issue on itself with no flow.
    if (node.isLeaf()) {
      NameTree tree = node.getData().tree();
      // Only the first token is compared, so a type written as Std_Logic_Vector with an index
      // constraint is looked up as "std_logic_vector".
      String type = tree.firstToken().firstToken().text().toLowerCase();
      if (!allowedTypes.contains(type)) {
        addIssue(tree, allowedTypes, null);
      }
    } else {
      // Each disallowed leaf raises its own issue on the declaration's type name, so a record with
      // two fields of disallowed types yields two issues.
      for (Node<GenericTreeFile<NameTree>> leaf : node.getAllLeaves()) {
        NameTree tree = leaf.getData().tree();
        String type = tree.firstToken().firstToken().text().toLowerCase();
        if (!allowedTypes.contains(type)) {
          List<Node<GenericTreeFile<NameTree>>> flow = new ArrayList<>();
          flow.add(leaf);
          // The flow lists the leaf and then its ancestors; the filter drops the root, whose tree
          // already carries the issue.
          flow.addAll(leaf.getAncestors());
          List<HdlIssueLocation> flowAsList = flow.stream()
              .filter(a -> a.getParent() != null)
              .map(a -> new HdlIssueLocation(a.getData().file(), a.getData().tree(), "Related type"))
              .toList();
          addIssue(node.getData().tree(), allowedTypes, List.of(flowAsList));
        }
      }
    }
  }

  private void addIssue(VhdlTree tree, Set<String> allowedTypes, @Nullable List<List<? extends IssueLocationInterface>> flows) {
    // The sorted set makes the message stable; with default generics it starts "bit, bit_vector,
    // boolean, integer". Enumeration names already merged into the set also appear here, before
    // the general enumerated phrase.
    String message = "Replace by one of the following allowed types: " + allowedTypes.stream().sorted().collect(Collectors.joining(", ")) +
        (allowAllEnumeratedTypes ? ", any enumerated type" : "") + ", subtype of those types, record of those types or array of those types.";
    if (flows != null) {
      addPreciseIssueWithFlows(tree, message, flows);
    } else {
      addPreciseIssue(tree, message);
    }
  }

  private Set<String> convertAllowedTypesFromCommaSeparatedStringToSet(String allowedTypes) {
    // For example, " Bit, ,INTEGER" becomes {bit, integer}; an empty property yields an empty set
    // because the single empty piece is filtered out.
    return Arrays.stream(allowedTypes.split(","))
        .map(String::trim)
        .map(String::toLowerCase)
        .filter(t -> !t.isEmpty())
        .collect(Collectors.toSet());
  }

}
