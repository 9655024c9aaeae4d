package com.briratec.sonar.plugins.tcl.visitors;

import com.briratec.sonar.plugins.tcl.api.TclFileScannerContext;

/**
 * Contract for visitors that walk a Tcl file tree given a TclFileScannerContext.
 */
public interface TreeVisitor {
  TclFileScannerContext getContext();

  /**
   * Scan the tree with this TreeVisitor.
   *
   * @param context {@link TclFileScannerContext}
   */
  void scanTree(TclFileScannerContext context);

}
