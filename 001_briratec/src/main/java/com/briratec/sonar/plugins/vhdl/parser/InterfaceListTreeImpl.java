/*
 * Syntax-tree node holding the raw elements of an interface list exactly as the parser passed
 * them.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class InterfaceListTreeImpl extends TreeImpl implements InterfaceListTree {

  private final List<VhdlTree> interfacesList;

  public InterfaceListTreeImpl(List<VhdlTree> interfacesList) {
    super(VhdlTree.Kind.INTERFACE_LIST);
    this.interfacesList = interfacesList;
  }

  /**
   * Calls only visitInterfaceList; unlike the declaration nodes, it runs no declaration enter or
   * leave hooks.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitInterfaceList(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_LIST;
  }

  /**
   * Keeps only the elements that are InterfaceDeclarationTree instances, in their original order,
   * and builds a new unmodifiable list on each call. children() still yields every element,
   * including those filtered out here.
   */
  @Override
  public List<InterfaceDeclarationTree> interfaces() {
    return interfacesList.stream()
      .filter(InterfaceDeclarationTree.class::isInstance)
      .map(InterfaceDeclarationTree.class::cast)
      .toList();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(interfacesList);
  }

}
