/*
 * Base visitor for Tcl checks. scanTree stores the scan context and calls accept on the file's
 * tree with this visitor. Each default visit method then calls scanChildren, which calls accept on
 * every child in list order, so the walk continues down to the tokens. The context is the only
 * state; it is written by scanTree and read through getContext by any visit method during that
 * scan. A subclass overrides the visit methods for the nodes it cares about.
 */
package com.briratec.sonar.plugins.tcl.api.tree;

import com.briratec.sonar.plugins.tcl.api.TclFileScannerContext;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;
import com.briratec.sonar.plugins.tcl.parser.BracketsBlockTree;
import com.briratec.sonar.plugins.tcl.parser.CommandsAndTerminatorsTree;
import com.briratec.sonar.plugins.tcl.parser.CurlyBracesBlockTree;
import com.briratec.sonar.plugins.tcl.parser.ExprTree;
import com.briratec.sonar.plugins.tcl.parser.IdentifierTree;
import com.briratec.sonar.plugins.tcl.parser.NameTree;
import com.briratec.sonar.plugins.tcl.parser.NamespaceEvalTree;
import com.briratec.sonar.plugins.tcl.parser.PackageProvideTree;
import com.briratec.sonar.plugins.tcl.parser.ParenthesesBlockTree;
import com.briratec.sonar.plugins.tcl.parser.ProcTree;
import com.briratec.sonar.plugins.tcl.parser.PutsTree;
import com.briratec.sonar.plugins.tcl.parser.RegexpTree;
import com.briratec.sonar.plugins.tcl.parser.RegsubTree;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.sonar.plugins.tcl.parser.SetTree;
import com.briratec.sonar.plugins.tcl.parser.StringTree;
import com.briratec.sonar.plugins.tcl.parser.TerminatorTree;
import com.briratec.sonar.plugins.tcl.parser.UnknownCommandTree;
import com.briratec.sonar.plugins.tcl.parser.VariableInterpolationTree;
import com.briratec.sonar.plugins.tcl.parser.VariableTree;
import com.briratec.sonar.plugins.tcl.visitors.TreeVisitor;

/**
 * Walks a tree in source order. Each visit method visits the children of its node, so an override
 * that does not call super skips the subtree.
 */
public abstract class DoubleDispatchVisitor implements TreeVisitor {

  /**
   * Stays null until scanTree runs, and after a scan it still holds that scan's context.
   */
  private TclFileScannerContext context;

  @Override
  public TclFileScannerContext getContext() {
    return context;
  }

  /**
   * The context is stored before the walk starts, so visit methods reached from accept can already
   * read it through getContext.
   */
  @Override
  public void scanTree(TclFileScannerContext context) {
    this.context = context;
    context.getTree().accept(this);
  }

  /**
   * Every node passed in is cast to TreeImpl to reach its children, so a node of another class
   * would fail with ClassCastException. A subclass override can call this itself to do work before
   * or after the children.
   */
  protected void scanChildren(TclTree tree) {
    for (TclTree child : ((TreeImpl) tree).getChildren()) {
      child.accept(this);
    }
  }

  /**
   * This and each of the following visit methods has the same default body: it only walks into the
   * node's children.
   */
  public void visitBracketsBlock(BracketsBlockTree tree) {
    scanChildren(tree);
  }

  public void visitCommandsAndTerminators(CommandsAndTerminatorsTree tree) {
    scanChildren(tree);
  }

  public void visitCurlyBracesBlock(CurlyBracesBlockTree tree) {
    scanChildren(tree);
  }

  public void visitExpr(ExprTree tree) {
    scanChildren(tree);
  }

  public void visitIdentifier(IdentifierTree tree) {
    scanChildren(tree);
  }

  public void visitName(NameTree tree) {
    scanChildren(tree);
  }

  public void visitNamespaceEval(NamespaceEvalTree tree) {
    scanChildren(tree);
  }

  public void visitPackageProvide(PackageProvideTree tree) {
    scanChildren(tree);
  }

  public void visitParenthesesBlock(ParenthesesBlockTree tree) {
    scanChildren(tree);
  }

  public void visitProc(ProcTree tree) {
    scanChildren(tree);
  }

  public void visitPuts(PutsTree tree) {
    scanChildren(tree);
  }

  public void visitRegexp(RegexpTree tree) {
    scanChildren(tree);
  }

  public void visitRegsub(RegsubTree tree) {
    scanChildren(tree);
  }

  /**
   * Like the others, this default adds nothing but the walk into the file's top-level children.
   */
  public void visitScriptFile(ScriptFileTree tree) {
    scanChildren(tree);
  }

  public void visitSet(SetTree tree) {
    scanChildren(tree);
  }

  public void visitString(StringTree tree) {
    scanChildren(tree);
  }

  public void visitTerminator(TerminatorTree tree) {
    scanChildren(tree);
  }

  public void visitUnknownCommand(UnknownCommandTree tree) {
    scanChildren(tree);
  }

  public void visitVariable(VariableTree tree) {
    scanChildren(tree);
  }

  public void visitVariableInterpolation(VariableInterpolationTree tree) {
    scanChildren(tree);
  }

  /**
   * Tokens are leaves; their comments are reached through trivias().
   */
  public void visitSyntaxToken(SyntaxToken token) {
    // nothing to do
  }
}
