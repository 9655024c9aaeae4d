/*
 * Records one place in a VHDL tree where a reset signal is referenced, optionally with the
 * polarity and reset type taken from the Yosys netlist. Classification methods inspect the tree's
 * ancestors to decide whether the reference belongs to the reset path. The owning Reset is
 * attached after construction through setParent.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.reset;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;

import java.io.File;

import javax.annotation.Nullable;

public class ResetUsage {

  private final GenericTreeFile<VhdlTree> treeFile;
  private final VhdlTree tree;

  /**
   * Null until setParent is called.
   */
  private Reset parent;

  @Nullable
  private ResetPolarity polarity;
  @Nullable
  private ResetType type;

  public ResetUsage(GenericTreeFile<VhdlTree> treeFile, ResetPolarity polarity, ResetType type) {
    this.treeFile = treeFile;
    this.tree = treeFile.tree();
    this.polarity = polarity;
    this.type = type;
  }

  /**
   * Leaves polarity and type null, so this usage is classified only by its position in the tree.
   */
  public ResetUsage(GenericTreeFile<VhdlTree> treeFile) {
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

  public void setParent(Reset parent) {
    this.parent = parent;
  }

  public Reset parent() {
    return this.parent;
  }

  @Nullable
  public ResetPolarity polarity() {
    return this.polarity;
  }

  @Nullable
  public ResetType type() {
    return this.type;
  }

  public String name() {
    if (this.treeFile.tree() instanceof IdentifierTree t) {
      return t.text();
    }
    return this.treeFile.tree().toString();
  }

  /**
   * @return True if this usage was created with a reset type, i.e. it comes from the Yosys netlist
   */
  public boolean isYosysResetUsage() {
    return this.type != null;
  }

  /**
   * True for any typed usage; otherwise true only when the reference lies in a process sensitivity
   * list, a component instantiation or an assignment target. A reference with none of those
   * ancestors, such as one found only in a condition, is a non-reset-way usage.
   */
  public boolean isResetWayUsage() {
    return this.type != null
      || this.inProcessSensitivityList()
      || this.inComponentInstantiation()
      || this.inLeftHandSideOfSignalAssignment();
  }

  public boolean isNonResetWayUsage() {
    return !this.isResetWayUsage();
  }

  @Nullable
  public ProcessStatementTree processTree() {
    // Returns null when no process-statement ancestor exists; when one does, the lookup runs
    // twice.
    return this.tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT) != null ? (ProcessStatementTree) this.tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT) : null;
  }

  private boolean inProcessSensitivityList() {
    // The two ancestors are checked separately, so a sensitivity list counts only when a process
    // statement also encloses the tree.
    return this.tree.hasAncestor(VhdlTree.Kind.SENSITIVITY_LIST) && this.tree.hasAncestor(VhdlTree.Kind.PROCESS_STATEMENT);
  }

  private boolean inComponentInstantiation() {
    return this.tree.hasAncestor(VhdlTree.Kind.COMPONENT_INSTANTIATION_STATEMENT);
  }

  private boolean inLeftHandSideOfSignalAssignment() {
    return this.tree.hasAncestor(VhdlTree.Kind.TARGET);
  }
}
