package com.briratec.sonar.plugins.vhdl.api.tree;

import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Set;

/**
 * Check that is called back, through visitNode, for every node whose kind it subscribes to, in
 * source order.
 */
public abstract class VhdlSubscriptionVisitorCheck extends VhdlDoubleDispatchVisitorCheck {

  public abstract Set<VhdlTree.Kind> nodesToVisit();

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    visitFile(tree);
  }

  /**
   * Entry point for each file; walks the whole tree.
   */
  public void visitFile(VhdlTree tree) {
    walk(tree, nodesToVisit());
  }

  public void visitNode(VhdlTree tree) {
    // nothing by default
  }

  private void walk(VhdlTree tree, Set<VhdlTree.Kind> kinds) {
    if (kinds.contains(tree.kind())) {
      visitNode(tree);
    }
    if (!((TreeImpl) tree).isLeaf()) {
      for (VhdlTree child : ((TreeImpl) tree).getChildren()) {
        walk(child, kinds);
      }
    }
  }
}
