/*
 * Reports each signal, constant, type, subtype, alias, attribute or variable declaration that has
 * no non-blank comment on any of its own lines and no non-blank, non-trailing comment on the line
 * just above it. visitFile first indexes the file's comments into two line bitsets, and the base
 * traversal then passes each subscribed node to visitNode, which tests the declaration's line span
 * against them. The bitsets are rebuilt for each file, so indexing must come before the traversal
 * starts. The issue is placed on the declaration's leading keyword.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSubscriptionVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.AliasDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.TypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;
import com.briratec.utils.LintyException;

import java.util.BitSet;
import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL160")
public class NoCommentDeclarationCheck extends VhdlSubscriptionVisitorCheck implements HdlDesignerCheck {

  /**
   * Lines holding any non-blank comment, trailing or not; a hit anywhere in a declaration's span
   * satisfies the rule.
   */
  private BitSet commentedLines = new BitSet();
  /**
   * Only these lines count when the comment sits on the line above the declaration.
   */
  private BitSet nonTrailingCommentedLines = new BitSet();

  @Override
  public Set<VhdlTree.Kind> nodesToVisit() {
    // reportIssue must map every kind listed here to a keyword, or it throws.
    return Set.of(VhdlTree.Kind.SIGNAL_DECLARATION,
      VhdlTree.Kind.CONSTANT_DECLARATION,
      VhdlTree.Kind.FULL_TYPE_DECLARATION, VhdlTree.Kind.INCOMPLETE_TYPE_DECLARATION,
      VhdlTree.Kind.SUBTYPE_DECLARATION,
      VhdlTree.Kind.ALIAS_DECLARATION,
      VhdlTree.Kind.ATTRIBUTE_DECLARATION,
      VhdlTree.Kind.VARIABLE_DECLARATION);
  }

  @Override
  public void visitFile(VhdlTree tree) {
    // Indexing runs before super.visitFile so that visitNode sees this file's comments rather than
    // the previous file's.
    indexComments(new CommentLinesVisitor(tree).getComments());
    super.visitFile(tree);
  }

  @Override
  public void visitNode(VhdlTree tree) {
    checkForIssues(tree);
    super.visitNode(tree);
  }

  /**
   * Blank comments are skipped, so an empty comment marker does not satisfy the rule; a multi-line
   * comment marks every line it covers.
   */
  private void indexComments(List<Comment> comments) {
    commentedLines.clear();
    nonTrailingCommentedLines.clear();
    for (Comment comment : comments) {
      if (comment.isBlank()) {
        continue;
      }
      boolean trailing = comment.isTrailing();
      for (int line : comment.getLineNumbers()) {
        commentedLines.set(line);
        if (!trailing) {
          nonTrailingCommentedLines.set(line);
        }
      }
    }
  }

  private void checkForIssues(VhdlTree declaration) {
    int startLine = declaration.firstToken().line();
    int endLine = declaration.lastToken().endLine();
    if (!trailingCommentFound(startLine, endLine) && !commentOnPreviousLineFound(startLine)) {
      reportIssue(declaration);
    }
  }

  private boolean trailingCommentFound(int startLine, int endLine) {
    // For a span of 10..12 with comments on 11 and 30, nextSetBit(10) is 11, which is within
    // range, so the declaration passes; with only 30 it fails, and -1 means there is no later
    // comment.
    int line = commentedLines.nextSetBit(startLine);
    return line >= 0 && line <= endLine;
  }

  private boolean commentOnPreviousLineFound(int startLine) {
    int previousLine = startLine - 1;
    return previousLine >= 0 && nonTrailingCommentedLines.get(previousLine);
  }

  private void reportIssue(VhdlTree declaration) {
    VhdlTree treeToHighlight;
    if (declaration.is(VhdlTree.Kind.SIGNAL_DECLARATION)) {
      treeToHighlight = ((SignalDeclarationTree) declaration).signalKeyword();
    } else if (declaration.is(VhdlTree.Kind.CONSTANT_DECLARATION)) {
      treeToHighlight = ((ConstantDeclarationTree) declaration).constantKeyword();
    } else if (declaration.isOneOf(VhdlTree.Kind.FULL_TYPE_DECLARATION, VhdlTree.Kind.INCOMPLETE_TYPE_DECLARATION)) {
      treeToHighlight = ((TypeDeclarationTree) declaration).typeKeyword();
    } else if (declaration.is(VhdlTree.Kind.SUBTYPE_DECLARATION)) {
      treeToHighlight = ((SubtypeDeclarationTree) declaration).subtypeKeyword();
    } else if (declaration.is(VhdlTree.Kind.ALIAS_DECLARATION)) {
      treeToHighlight = ((AliasDeclarationTree) declaration).aliasKeyword();
    } else if (declaration.is(VhdlTree.Kind.ATTRIBUTE_DECLARATION)) {
      treeToHighlight = ((AttributeDeclarationTree) declaration).attributeKeyword();
    } else if (declaration.is(VhdlTree.Kind.VARIABLE_DECLARATION)) {
      treeToHighlight = ((VariableDeclarationTree) declaration).variableKeyword();
    } else {
      // Reached only if nodesToVisit gains a kind not handled above.
      throw new LintyException("Unexpected declaration kind: " + declaration.kind().name());
    }
    addPreciseIssue(treeToHighlight, "Add a comment to this declaration.");
  }
}
