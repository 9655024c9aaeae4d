/*
 * Base class for VHDL checks that walk a tree by double dispatch and collect their findings in one
 * HdlIssues object per check instance. scanFile validates parameters, resets that collector, walks
 * the tree through scanTree, and returns the same collector. The addPreciseIssue,
 * addPreciseIssueWithFlows, addLineIssue and addFileIssue helpers all forward to this collector.
 * The forms without a File argument use the file of the current context().
 */
package com.briratec.sonar.plugins.vhdl.api.tree;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.hdl.visitors.FileScannerContext;
import com.briratec.sonar.plugins.hdl.visitors.SingleFileCheck;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.VhdlCheck;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.util.List;

import org.sonar.check.Rule;

public abstract class VhdlDoubleDispatchVisitorCheck
  extends DoubleDispatchVisitor
  implements VhdlCheck, SingleFileCheck<VhdlTree> {

  /**
   * The same object is returned by every scanFile call and by issues(), and is reset at the start
   * of each scan.
   */
  private final HdlIssues issues = new HdlIssues(this);

  @Override
  public HdlIssues scanFile(FileScannerContext<VhdlTree> context) {
    // Runs before reset and scanning, so subclass overrides check their parameters first.
    validateCheckParameters();
    this.issues.reset();
    this.scanTree(context);
    return this.issues;
  }

  @Override
  public HdlIssues issues() {
    return this.issues;
  }

  @Override
  public void validateCheckParameters() {
  }

  public static String paramsErrorMessage(
    Class<? extends VhdlDoubleDispatchVisitorCheck> clazz,
    String errorMessage
  ) {
    // The class must carry a @Rule annotation, or getAnnotation returns null. For key "X" and
    // message "bad", the result is "Check vhdl:X : bad".
    return "Check vhdl:" + clazz.getAnnotation(Rule.class).key() + " : " + errorMessage;
  }

  public void addPreciseIssue(VhdlTree tree, String message) {
    // The file comes from context(), so use this form while a scan is running.
    issues.addPreciseIssue(this.context().file(), tree, message);
  }

  public void addPreciseIssue(File file, VhdlTree tree, String message) {
    // An explicit file lets a check report against a file other than the one being scanned.
    issues.addPreciseIssue(file, tree, message);
  }

  public void addPreciseIssue(YosysLocation location, String message) {
    issues.addPreciseIssue(location, message);
  }

  public void addPreciseIssue(
    VhdlTree tree,
    String message,
    List<? extends IssueLocationInterface> secondaryLocations
  ) {
    issues.addPreciseIssue(this.context().file(), tree, message, secondaryLocations);
  }

  public void addPreciseIssue(
    File file,
    VhdlTree tree,
    String message,
    List<? extends IssueLocationInterface> secondaryLocations
  ) {
    issues.addPreciseIssue(file, tree, message, secondaryLocations);
  }

  public void addPreciseIssueWithFlows(
    VhdlTree tree,
    String message,
    List<List<? extends IssueLocationInterface>> flows
  ) {
    issues.addPreciseIssueWithFlows(this.context().file(), tree, message, flows);
  }

  public void addPreciseIssueWithFlows(
    File file,
    VhdlTree tree,
    String message,
    List<List<? extends IssueLocationInterface>> flows
  ) {
    issues.addPreciseIssueWithFlows(file, tree, message, flows);
  }

  public void addLineIssue(int line, String message) {
    issues.addLineIssue(this.context().file(), line, message);
  }

  public void addFileIssue(String message) {
    issues.addFileIssue(this.context().file(), message);
  }
}
