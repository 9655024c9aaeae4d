/*
 * For synthesis files, counts the dimensions of every array type definition, adding the dimensions
 * of array types reached through its element type, directly or through subtypes, and reports when
 * the total exceeds maxDimensions. setTypes and setSubtypes supply the known declarations;
 * buildTree follows element type names through them, hanging each declaration it reaches under a
 * root Node. checkForIssue then sums the dimensions along that chain and attaches the related
 * declarations to the issue as a flow.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.Node;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.ArrayTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstrainedArrayDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.UnconstrainedArrayDefinitionTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL182")
public class MaxArrayDimensionsCheck extends VhdlDoubleDispatchVisitorCheck
    implements FreeHdlDesignerCheck, TypeTreeFileAwareVisitor, SubtypeTreeFileAwareVisitor {
  /**
   * Default limit, used both as the rule property default and as the field's initial value.
   */
  private static final int MAX_DIMENSION = 2;

  /**
   * Both sets start empty, in which case only the visited definition's own dimensions are counted.
   */
  private Set<TypeTreeFile> arrayTypes = new HashSet<>();
  private Set<SubtypeTreeFile> subtypes = new HashSet<>();

  @RuleProperty(
      key = "maxDimensions",
      defaultValue = "" + MAX_DIMENSION,
      description = "Maximum allowed number of dimensions")
  public int maxDimensions = MAX_DIMENSION;

  @Override
  public void setTypes(Set<TypeTreeFile> types) {
    // Keeps only array type declarations, since only they add dimensions and checkForIssue casts
    // their type definition to ArrayTypeDefinitionTree.
    this.arrayTypes =
        types.stream()
            .filter(t -> t.tree().typeDefinition() instanceof ArrayTypeDefinitionTree)
            .collect(Collectors.toSet());
  }

  @Override
  public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
    this.subtypes = subtypes;
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Files that are not synthesis files skip the whole traversal, so no array in them is
    // reported.
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitConstrainedArrayDefinition(ConstrainedArrayDefinitionTree tree) {
    checkForIssue(tree);
    super.visitConstrainedArrayDefinition(tree);
  }

  @Override
  public void visitUnconstrainedArrayDefinition(UnconstrainedArrayDefinitionTree tree) {
    checkForIssue(tree);
    super.visitUnconstrainedArrayDefinition(tree);
  }

  private void checkForIssue(VhdlTree arrayTree) {
    // The root node wraps the visited definition together with the current file, so that the issue
    // can point at it.
    Node<GenericTreeFile<VhdlTree>> node =
        new Node<>(new GenericTreeFile<>(arrayTree, context().file()));
    buildTree(node, this.arrayTypes, this.subtypes);

    // Both visited kinds are read through ArrayTypeDefinitionTree to get the definition's own
    // dimension count.
    int dimensions = ((ArrayTypeDefinitionTree) node.getData().tree()).dimensions();

    // Add the dimensions of the array types the element type is built upon
    List<HdlIssueLocation> flow = new ArrayList<>();
    // Example: array (0 to 3) of t, where t is declared as array (0 to 1, 0 to 1) of bit, starts
    // at 1, adds 2 for t and gives 3, which exceeds the default of 2.
    for (Node<GenericTreeFile<VhdlTree>> currentNode : node.getAllChildren()) {
      int additionalDimensions = 0;
      // Subtype nodes add no dimensions of their own but still appear in the flow, so the report
      // shows the path to the array type behind them.
      if (currentNode.getData().tree().is(VhdlTree.Kind.FULL_TYPE_DECLARATION)) {
        additionalDimensions =
            ((ArrayTypeDefinitionTree)
                    ((FullTypeDeclarationTree) currentNode.getData().tree()).typeDefinition())
                .dimensions();
      }
      flow.add(new HdlIssueLocation(currentNode.getData().file(), currentNode.getData().tree(), "Related type"));
      dimensions += additionalDimensions;
    }

    // Equal to the limit is allowed; only a strictly greater total is reported.
    if (dimensions > maxDimensions) {
      String message =
          "The number of dimensions ("
              + dimensions
              + ") is greater the maximum allowed number of dimensions ("
              + maxDimensions
              + ").";
      VhdlTree tree = node.getData().tree();
      // With no related declarations the issue is reported without a flow.
      if (flow.isEmpty()) {
        addPreciseIssue(tree, message);
      } else {
        // The collected locations are reversed before being attached as the single flow of the
        // issue.
        Collections.reverse(flow);
        addPreciseIssueWithFlows(tree, message, List.of(flow));
      }
    }
  }

  // Recursively follows the array types and subtypes referenced as element type
  private void buildTree(
      Node<GenericTreeFile<VhdlTree>> node,
      Set<TypeTreeFile> arrayTypes,
      Set<SubtypeTreeFile> subtypes) {
    // The element type name is read from a different place for each node kind: a full type
    // declaration's array definition, a subtype declaration's subtype indication, or, at the root,
    // the visited array definition itself.
    String type;
    if (node.getData().tree().is(VhdlTree.Kind.FULL_TYPE_DECLARATION)) {
      type =
          ((ArrayTypeDefinitionTree)
                  ((FullTypeDeclarationTree) node.getData().tree()).typeDefinition())
              .subtypeIndication()
              .typeName()
              .firstToken()
              .text();
    } else if (node.getData().tree().is(VhdlTree.Kind.SUBTYPE_DECLARATION)) {
      type =
          ((SubtypeDeclarationTree) node.getData().tree())
              .subtypeIndication()
              .typeName()
              .firstToken()
              .text();
    } else {
      type =
          ((ArrayTypeDefinitionTree) node.getData().tree())
              .subtypeIndication()
              .typeName()
              .firstToken()
              .text();
    }

    // Names match ignoring case, as in VHDL; if several declarations share a name, findFirst takes
    // whichever the set yields first.
    TypeTreeFile relatedArrayTypeTreeFile =
        arrayTypes.stream()
            .filter(tf -> tf.tree().identifier().text().equalsIgnoreCase(type))
            .findFirst()
            .orElse(null);
    SubtypeTreeFile relatedSubtypeTreeFile =
        subtypes.stream()
            .filter(tf -> tf.tree().identifier().text().equalsIgnoreCase(type))
            .findFirst()
            .orElse(null);

    // An array type takes precedence over a subtype of the same name; the recursion continues
    // until a name matches neither set.
    if (relatedArrayTypeTreeFile != null) {
      Node<GenericTreeFile<VhdlTree>> child =
          new Node<>(
              new GenericTreeFile<>(relatedArrayTypeTreeFile.tree(), relatedArrayTypeTreeFile.file()));
      node.addChild(child);
      buildTree(child, arrayTypes, subtypes);
    } else if (relatedSubtypeTreeFile != null) {
      NameTree childNameTree = relatedSubtypeTreeFile.tree().subtypeIndication().typeName();
      // A subtype whose indication has no type name ends the chain there.
      if (childNameTree != null) {
        Node<GenericTreeFile<VhdlTree>> child =
            new Node<>(
                new GenericTreeFile<>(relatedSubtypeTreeFile.tree(), relatedSubtypeTreeFile.file()));
        node.addChild(child);
        buildTree(child, arrayTypes, subtypes);
      }
    }
  }
}
