/*
 * Holds the state common to nodes: a kind, a parent link and a list of non-null children built on
 * first use. Positions are never stored here; they are found by searching the children depth-first
 * for the first or last token, which InternalSyntaxToken answers with itself. Nodes without
 * tokens, such as spacing or comments, return null and are skipped.
 */
package com.briratec.sonar.plugins.tcl.model;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Base for all tree nodes. Positions are not stored but read from the first and last tokens found
 * among the descendants; a tree without tokens reports -1.
 */
public abstract class TreeImpl implements TclTree {

  private final Kind kind;
  @Nullable
  private TclTree parent;
  /**
   * The non-null direct children, cached on the first getChildren() call.
   */
  private List<TclTree> children;

  protected TreeImpl(Kind kind) {
    this.kind = kind;
  }

  @Override
  public Kind kind() {
    return kind;
  }

  @Override
  public boolean is(Kind kind) {
    return kind() == kind;
  }

  @Nullable
  @Override
  public TclTree parent() {
    return parent;
  }

  public void setParent(TclTree parent) {
    this.parent = parent;
  }

  /**
   * Direct children of this tree in source order, possibly including nulls.
   */
  protected abstract Iterable<TclTree> children();

  public List<TclTree> getChildren() {
    // Built once from children(), so nodes added to the subtree later are not seen. Example:
    // children [null, spacing, token] give [spacing, token].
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

  @Nullable
  public SyntaxToken firstToken() {
    for (TclTree child : getChildren()) {
      // The cast requires every child to extend TreeImpl.
      SyntaxToken first = ((TreeImpl) child).firstToken();
      if (first != null) {
        return first;
      }
    }
    return null;
  }

  @Nullable
  public SyntaxToken lastToken() {
    List<TclTree> trees = getChildren();
    for (int index = trees.size() - 1; index >= 0; index--) {
      SyntaxToken last = ((TreeImpl) trees.get(index)).lastToken();
      if (last != null) {
        return last;
      }
    }
    return null;
  }

  @Override
  public int line() {
    SyntaxToken token = firstToken();
    // Each call searches again, since nothing is cached; with the list above, line() is the
    // token's line, and it is -1 if no child yields a token.
    return token == null ? -1 : token.line();
  }

  @Override
  public int column() {
    SyntaxToken token = firstToken();
    return token == null ? -1 : token.column();
  }

  @Override
  public int endLine() {
    SyntaxToken token = lastToken();
    return token == null ? -1 : token.endLine();
  }

  @Override
  public int endColumn() {
    SyntaxToken token = lastToken();
    return token == null ? -1 : token.endColumn();
  }

  @Override
  public int numberOfTokens() {
    int count = 0;
    for (TclTree child : getChildren()) {
      // Tokens add 1 and comments 0, so the sum is the token count of the subtree.
      count += child.numberOfTokens();
    }
    return count;
  }
}
