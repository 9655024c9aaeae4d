/*
 * Holds a syntax tree node together with the file it was parsed from, so a node can be located,
 * compared and reported on across files. Both fields are set once in the constructor and never
 * change. The location spans the tree's start and end line and column in that file, and the
 * canonical path feeds both hashing and the ordering in TreeFileComparator.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.trees.Tree;

import java.io.File;

public abstract class TreeFile<T extends Tree> {

  private final T    tree;
  private final File file;

  public TreeFile(final T tree, final File file) {
    this.tree = tree;
    this.file = file;
  }

  public File file() {
    return file;
  }

  public T tree() {
    return tree;
  }

  /**
   * Canonical form of the file path; the comparator in this package reads it to order instances by
   * file.
   */
  protected String path() {
    return FileUtils.canonicalPath(file());
  }

  public HdlIssueLocation location() {
    return new HdlIssueLocation(file, tree.line(), tree.column(), tree.endLine(), tree.endColumn());
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }

    // Files are compared with FileUtils.equals, and hashCode uses the canonical path.
    if (o instanceof final TreeFile t) {
      // Two instances are equal only when both their tree nodes and their files are equal,
      // regardless of which subclass holds them.
      return t.tree().equals(tree()) && com.briratec.utils.FileUtils.equals(t.file(), file);
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Hash starts at 17 and folds in the canonical path hash, then the tree hash, each step
    // multiplying by 31.
    int result = 17;
    result = 31 * result + path().hashCode();
    result = 31 * result + tree.hashCode();

    return result;
  }
}
