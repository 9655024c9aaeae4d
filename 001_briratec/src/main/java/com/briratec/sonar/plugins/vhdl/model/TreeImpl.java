/*
 * Base class for VHDL syntax tree nodes that derives positions, token lists, text and attached
 * comments from the direct children each subclass returns through children(). getChildren caches a
 * null-free copy, which firstToken, lastToken and both toString methods walk recursively.
 * allChildren walks children() itself and skips nulls. Parent links are set from outside through
 * setParent and drive hasAncestor, ancestor and doxygenComments, which needs a DESIGN_FILE
 * ancestor. Equality compares kind plus the span taken from the first and last tokens.
 */
package com.briratec.sonar.plugins.vhdl.model;

import com.briratec.doxygen.Doxygen;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.sslr.grammar.GrammarRuleKey;

public abstract class TreeImpl implements VhdlTree {

  @Nullable
  private VhdlTree parent;
  protected GrammarRuleKey grammarRuleKey;

  private List<VhdlTree> children;

  protected TreeImpl(GrammarRuleKey grammarRuleKey) {
    this.grammarRuleKey = grammarRuleKey;
  }

  @Nullable
  @Override
  public VhdlSyntaxToken firstToken() {
    // Depth-first search: returns the token of the first child that yields one, so leading
    // children without tokens are skipped.
    for (VhdlTree child : getChildren()) {
      VhdlSyntaxToken first = child.firstToken();
      if (first != null) {
        return first;
      }
    }
    return null;
  }

  @Nullable
  @Override
  public VhdlSyntaxToken lastToken() {
    List<VhdlTree> trees = getChildren();

    // Scans children from last to first so trailing subtrees without tokens are skipped.
    for (int index = trees.size() - 1; index >= 0; index--) {
      VhdlSyntaxToken last = trees.get(index).lastToken();
      if (last != null) {
        return last;
      }
    }

    return null;
  }

  @Override
  public List<VhdlSyntaxToken> allTokens() {
    // Maps each TOKEN node found by the depth-first search to its firstToken, keeping the search's
    // order.
    return this.allChildren(Kind.TOKEN).stream().map(VhdlTree::firstToken).toList();
  }

  @Override
  public int numberOfTokens() {
    return this.allChildren(Kind.TOKEN).size();
  }

  @Override
  public int line() {
    VhdlSyntaxToken firstSyntaxToken = firstToken();

    // -1 marks a tree with no tokens. column, endLine and endColumn use the same sentinel.
    if (firstSyntaxToken == null) {
      return -1;
    }

    return firstSyntaxToken.line();
  }

  @Override
  public int column() {
    VhdlSyntaxToken firstSyntaxToken = firstToken();

    if (firstSyntaxToken == null) {
      return -1;
    }

    return firstSyntaxToken.column();
  }

  @Override
  public int endLine() {
    VhdlSyntaxToken lastSyntaxToken = lastToken();

    if (lastSyntaxToken == null) {
      return -1;
    }

    return lastSyntaxToken.endLine();
  }

  @Override
  public int endColumn() {
    VhdlSyntaxToken lastSyntaxToken = lastToken();

    if (lastSyntaxToken == null) {
      return -1;
    }

    return lastSyntaxToken.endColumn();
  }

  @Override
  public final boolean isOneOf(Kind... kinds) {
    // Set.of throws IllegalArgumentException on a repeated kind and NullPointerException on a null
    // one, so isOneOf(A, A) fails.
    return this.isOneOf(Set.of(kinds));
  }

  @Override
  public final boolean isOneOf(Set<Kind> kinds) {
    return kinds.contains(this.kind());
  }

  @Override
  public final boolean is(Kind kind) {
    return isOneOf(kind);
  }

  @Override
  public VhdlTree parent() {
    return parent;
  }

  /**
   * Nothing in this class sets the parent. Until a caller does, hasAncestor returns false and
   * ancestor returns null.
   */
  public void setParent(VhdlTree parent) {
    this.parent = parent;
  }

  @Override
  public boolean hasAncestor(Kind kind) {
    // Climbs parent links one level per call and stops with false at a node whose parent is null.
    if (parent() != null) {
      if (parent().is(kind)) {
        return true;
      }
      return parent().hasAncestor(kind);
    }
    return false;
  }

  @Nullable
  @Override
  public VhdlTree ancestor(Kind kind) {
    if (parent() != null) {
      if (parent().is(kind)) {
        return parent;
      }
      return parent().ancestor(kind);
    }
    return null;
  }

  /**
   * Direct children of this tree, possibly including nulls.
   */
  protected abstract Iterable<VhdlTree> children();

  @Override
  public List<VhdlTree> allChildren(Kind kind) {
    return this.allChildren(Set.of(kind));
  }

  @Override
  public List<VhdlTree> allChildren(Set<Kind> kinds) {
    return this.allChildren(kinds, Set.of());
  }

  /**
   * Children whose kind is in {@code branchesToExclude} are still collected when they match,
   * but their subtrees are not searched.
   */
  @Override
  public List<VhdlTree> allChildren(Set<Kind> kinds, Set<Kind> branchesToExclude) {
    List<VhdlTree> allChildren = new ArrayList<>();
    allChildren(this, kinds, branchesToExclude, allChildren);

    return allChildren;
  }

  private void allChildren(
    TreeImpl tree,
    Set<Kind> kinds,
    Set<Kind> branchesToExclude,
    List<VhdlTree> allChildren
  ) {
    // Leaves are never asked for children, which lets leaf subclasses throw from children().
    if (tree.isLeaf()) {
      return;
    }
    tree
      .children()
      .forEach(child -> {
        if (child == null) {
          return;
        }

        if (child.isOneOf(kinds)) {
          allChildren.add(child);
        }

        if (branchesToExclude.contains(child.kind())) {
          return;
        }

        // The cast assumes every non-null child is a TreeImpl; any other VhdlTree implementation
        // causes a ClassCastException.
        allChildren(((TreeImpl) child), kinds, branchesToExclude, allChildren);
      });
  }

  public List<VhdlTree> getChildren() {
    // Built on the first call and then reused, so later changes to what children() returns are not
    // reflected here.
    if (children == null) {
      children = new ArrayList<>();

      children().forEach(child -> {
        if (child != null) {
          children.add(child);
        }
      });
    }
    return children;
  }

  public boolean isLeaf() {
    return false;
  }

  public GrammarRuleKey getGrammarRuleKey() {
    return grammarRuleKey;
  }

  @Override
  public String toString() {
    return toString(this, new StringBuilder());
  }

  @Override
  public String toStringWithWhitespaceBetweenEachTree() {
    return toStringWithWhitespaceBetweenEachTree(this, new StringBuilder()).trim();
  }

  private String toString(VhdlTree tree, StringBuilder builder) {
    if (tree.is(Kind.TOKEN)) {
      // Token texts are joined with nothing between them, so source whitespace and comments do not
      // appear in the result.
      builder.append(tree.firstToken().text());
    }
    if (!((TreeImpl) tree).isLeaf()) {
      for (VhdlTree value : ((TreeImpl) tree).getChildren()) {
        TreeImpl nextTree = (TreeImpl) value;
        toString(nextTree, builder);
      }
    }
    return String.valueOf(builder);
  }

  private String toStringWithWhitespaceBetweenEachTree(VhdlTree tree, StringBuilder builder) {
    if (tree.is(Kind.TOKEN)) {
      // Appends a space after every token; the public method trims the final one.
      builder.append(tree.firstToken().text()).append(" ");
    }
    if (!((TreeImpl) tree).isLeaf()) {
      for (VhdlTree value : ((TreeImpl) tree).getChildren()) {
        TreeImpl nextTree = (TreeImpl) value;
        toStringWithWhitespaceBetweenEachTree(nextTree, builder);
      }
    }
    return String.valueOf(builder);
  }

  @Override
  @Nullable
  public String doxygenComments() {
    List<Comment> comments = new ArrayList<>();
    VhdlSyntaxToken firstToken = firstToken();
    // The cast assumes the DESIGN_FILE ancestor is a DesignFileTree. Every call rescans all
    // comments of that file.
    DesignFileTree designFileTree = (DesignFileTree) ancestor(Kind.DESIGN_FILE);
    List<Comment> allFileComments = new CommentLinesVisitor(designFileTree).getComments();
    for (Comment comment : allFileComments) {
      if (!comment.isTrailing() && comment.token().equals(firstToken)) {
        comments.add(comment);
      }
      if (comment.isTrailing() && comment.getLineNumbers().contains(firstToken.line())) {
        comments.add(comment);
      }
    }
    String doxygenComment = Doxygen.commentsAsHtml(
      comments
        .stream()
        .map(c -> c.trivia().text())
        .toList()
    );
    // A blank HTML result is returned as null.
    if (doxygenComment.isBlank()) {
      doxygenComment = null;
    }
    return doxygenComment;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VhdlTree t) {
      // Two distinct node objects of the same kind that span the same first and last token
      // positions compare equal.
      return (
        t.kind().equals(this.kind()) &&
        (t.line() == this.line()) &&
        (t.column() == this.column()) &&
        (t.endLine() == this.endLine()) &&
        (t.endColumn() == this.endColumn())
      );
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Kind is left out of the hash; equal trees still hash alike because equality requires the
    // same span.
    int result = 17;
    result = 31 * result + this.line();
    result = 31 * result + this.column();
    result = 31 * result + this.endLine();
    result = 31 * result + this.endColumn();
    return result;
  }
}
