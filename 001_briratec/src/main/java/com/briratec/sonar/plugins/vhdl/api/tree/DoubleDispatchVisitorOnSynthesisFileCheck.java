package com.briratec.sonar.plugins.vhdl.api.tree;

import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

/**
 * Check that visits synthesis files only; simulation files are skipped.
 */
public abstract class DoubleDispatchVisitorOnSynthesisFileCheck extends VhdlDoubleDispatchVisitorCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (this.context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }
}
