package com.briratec.sonar.plugins.vhdl.checks.helpers;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.hdl.visitors.ConfigAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.LintyUltra;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.api.config.Configuration;

/**
 * VhdlCheck base class for bug finder rules, which only visit synthesis files by default.
 */
public abstract class VhdlBugFinderCheck extends VhdlDoubleDispatchVisitorCheck implements ConfigAwareVisitor, LintyUltra {

  /**
   * Bound to this check and cleared once when the check is built.
   */
  private final HdlIssues issues = new HdlIssues(this);
  /** Rule configuration */
  private Configuration config;

  protected VhdlBugFinderCheck() {
    // Runs from the base constructor, before any subclass field initializer or constructor body,
    // so subclass state is not set yet.
    validateCheckParameters();
    issues.reset();
  }

  /**
   * Simulation files are skipped by default; visitFile visits a file whatever its kind.
   */
  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (this.context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  public void visitFile(DesignFileTree tree) {
    super.visitDesignFile(tree);
  }

  @Override
  public HdlIssues issues() {
    return issues;
  }

  @Override
  public void setConfig(Configuration config) {
    // Stays null until the configuration is supplied.
    this.config = config;
  }

  @Override
  public Configuration config() {
    return config;
  }
}
