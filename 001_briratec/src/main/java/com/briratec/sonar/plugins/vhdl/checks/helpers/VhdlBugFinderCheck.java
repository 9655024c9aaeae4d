/*
 * Base for VHDL bug-finder checks: the tree is walked only for synthesis files unless a subclass
 * calls visitFile, and the rule Configuration is injected through setConfig and read back with
 * config().
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers;

import com.briratec.sonar.plugins.hdl.visitors.ConfigAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.LintyUltra;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.api.config.Configuration;

/**
 * VhdlCheck base class for bug finder rules, which only visit synthesis files by default.
 */
public abstract class VhdlBugFinderCheck extends VhdlDoubleDispatchVisitorCheck implements ConfigAwareVisitor, LintyUltra {

  /** Rule configuration */
  private Configuration config;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (this.context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  /**
   * Walks any file regardless of kind, skipping the synthesis filter in visitDesignFile.
   */
  public void visitFile(DesignFileTree tree) {
    super.visitDesignFile(tree);
  }

  @Override
  public void setConfig(Configuration config) {
    this.config = config;
  }

  /**
   * Returns null until setConfig has been called.
   */
  @Override
  public Configuration config() {
    return config;
  }
}
