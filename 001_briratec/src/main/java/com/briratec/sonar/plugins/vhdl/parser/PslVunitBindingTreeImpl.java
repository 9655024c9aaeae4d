/*
 * Holds "use vunit name {, name};" from a component configuration. It keeps the optional list of
 * (comma, name) pairs as the grammar delivered it instead of flattening it. names() and children()
 * pass that raw list to the PslInheritTreeImpl.named and PslNodes.of helpers, so this node lists
 * its names the same way the inherit node does. Visitors reach the names through the children walk
 * in accept.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.List;

/**
 * Verification unit binding: use vunit name {, name};
 */
public class PslVunitBindingTreeImpl extends TreeImpl implements PslVunitBindingTree {

  private final VhdlInternalSyntaxToken useKeyword;
  private final VhdlInternalSyntaxToken vunitKeyword;
  private final NameTree first;
  /**
   * Absent when only one verification unit is named; each pair holds the comma and the name that
   * follows it, as TreeFactory.newVunitBinding passes them on.
   */
  private final Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, NameTree>>> rest;
  private final VhdlInternalSyntaxToken semicolon;

  public PslVunitBindingTreeImpl(
    VhdlInternalSyntaxToken useKeyword,
    VhdlInternalSyntaxToken vunitKeyword,
    NameTree first,
    Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, NameTree>>> rest,
    VhdlInternalSyntaxToken semicolon
  ) {
    super(Kind.PSL_VUNIT_BINDING);
    this.useKeyword = useKeyword;
    this.vunitKeyword = vunitKeyword;
    this.first = first;
    this.rest = rest;
    this.semicolon = semicolon;
  }

  /**
   * The visitor has no method for this node, so its children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    getChildren().forEach(child -> child.accept(visitor));
  }

  @Override
  public Kind kind() {
    return Kind.PSL_VUNIT_BINDING;
  }

  @Override
  public List<NameTree> names() {
    // Delegates to the same helper as the inherit node, which joins the first name with the names
    // in rest.
    return PslInheritTreeImpl.named(first, rest);
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(useKeyword, vunitKeyword, first, rest, semicolon);
  }
}
