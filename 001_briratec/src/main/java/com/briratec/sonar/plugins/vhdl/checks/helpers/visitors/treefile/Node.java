package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * A node of a tree of values, e.g. a type and the types it is built from.
 */
public class Node<T> {

  private final T data;
  private final List<Node<T>> children = new ArrayList<>();
  private @Nullable Node<T> parent;

  public Node(T data) {
    this.data = data;
  }

  public T getData() {
    return data;
  }

  public void addChild(Node<T> child) {
    child.parent = this;
    children.add(child);
  }

  public @Nullable Node<T> getParent() {
    return parent;
  }

  public boolean isLeaf() {
    return children.isEmpty();
  }

  /**
   * The parent first, up to the root.
   */
  public List<Node<T>> getAncestors() {
    List<Node<T>> ancestors = new ArrayList<>();
    for (Node<T> node = parent; node != null; node = node.parent) {
      ancestors.add(node);
    }
    return ancestors;
  }

  /**
   * All descendants, depth first.
   */
  public List<Node<T>> getAllChildren() {
    List<Node<T>> all = new ArrayList<>();
    for (Node<T> child : children) {
      all.add(child);
      all.addAll(child.getAllChildren());
    }
    return all;
  }

  public List<Node<T>> getAllLeaves() {
    return getAllChildren().stream().filter(Node::isLeaf).toList();
  }
}
