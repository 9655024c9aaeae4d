/*
 * Declares a visitor over trees of type T that receives a per-file scanner context through
 * scanTree and exposes a context through context().
 */
package com.briratec.sonar.plugins.vhdl.api.visitor;

import com.briratec.sonar.plugins.hdl.visitors.FileScannerContext;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.linty.language.visitors.Visitor;

public interface TreeVisitor<T extends Tree> extends Visitor {

  FileScannerContext<T> context();

  void scanTree(FileScannerContext<T> context);
}
