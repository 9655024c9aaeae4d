/*
 * Wraps one syntax-tree node where an enable signal is named, with its file, an optional polarity,
 * and a parent enable that is set later through setParent. A usage built with a polarity counts as
 * matched to a Yosys enable. Ancestor checks on the node decide whether the occurrence drives or
 * passes on the enable, and which process holds it.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.helpers.enable.EnablePolarity;

import java.io.File;

import javax.annotation.Nullable;

public class EnableUsage {

  private final GenericTreeFile<VhdlTree> treeFile;
  private final VhdlTree tree;
  /**
   * Stays null until setParent is called.
   */
  private Enable parent;
  @Nullable
  private EnablePolarity polarity;

  public EnableUsage(GenericTreeFile<VhdlTree> treeFile, EnablePolarity polarity) {
    this.treeFile = treeFile;
    this.tree = treeFile.tree();
    this.polarity = polarity;
  }

  /**
   * Leaves polarity null, so the usage reports itself as not matched to Yosys.
   */
  public EnableUsage(GenericTreeFile<VhdlTree> treeFile) {
    this.treeFile = treeFile;
    this.tree = treeFile.tree();
  }

  public GenericTreeFile<VhdlTree> treeFile() {
    return this.treeFile;
  }

  public VhdlTree tree() {
    return this.treeFile.tree();
  }

  public File file() {
    return this.treeFile.file();
  }

  public void setParent(Enable parent) {
    this.parent = parent;
  }

  public Enable parent() {
    return this.parent;
  }

  @Nullable
  public EnablePolarity polarity() {
    return this.polarity;
  }

  public boolean isYosysEnableUsage() {
    return this.polarity != null;
  }

  public boolean isEnableWayUsage() {
    // True when Yosys matched the usage, or when the node sits inside a component instantiation or
    // an assignment target.
    return this.isYosysEnableUsage() || this.inComponentInstantiation() || this.inLeftHandSideOfSignalAssignment();
  }

  @Nullable
  public ProcessStatementTree processTree() {
    // Null for nodes outside any process, such as concurrent statements.
    if (this.tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT) != null) {
      return (ProcessStatementTree) this.tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT);
    } else {
      return null;
    }
  }

  public String name() {
    // Identifiers give their bare text; other nodes, such as selected names, fall back to their
    // string form.
    if (this.treeFile.tree() instanceof IdentifierTree i) {
      return i.text();
    } else {
      return this.treeFile.tree().toString();
    }
  }

  private boolean inComponentInstantiation() {
    return this.tree.hasAncestor(VhdlTree.Kind.COMPONENT_INSTANTIATION_STATEMENT);
  }

  private boolean inLeftHandSideOfSignalAssignment() {
    return this.tree.hasAncestor(VhdlTree.Kind.TARGET);
  }
}
