/*
 * Syntax tree node for a PSL inherit item: the inherit keyword, a first name, optional further
 * separator-and-name pairs, and a semicolon. names() flattens the pairs into a plain list of
 * names, while children() also keeps the separators.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.ArrayList;
import java.util.List;

public class PslInheritTreeImpl extends TreeImpl implements PslInheritTree {

  private final VhdlInternalSyntaxToken inheritKeyword;
  private final NameTree first;
  /**
   * Absent when only one name follows the keyword. Each tuple holds the separator token first and
   * the name second.
   */
  private final Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, NameTree>>> rest;
  private final VhdlInternalSyntaxToken semicolon;

  public PslInheritTreeImpl(
    VhdlInternalSyntaxToken inheritKeyword,
    NameTree first,
    Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, NameTree>>> rest,
    VhdlInternalSyntaxToken semicolon
  ) {
    super(Kind.PSL_INHERIT);
    this.inheritKeyword = inheritKeyword;
    this.first = first;
    this.rest = rest;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslInherit(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_INHERIT;
  }

  @Override
  public List<NameTree> names() {
    return named(first, rest);
  }

  /**
   * Takes the second element of each tuple and builds a new list on every call. For a, b, c the
   * tuples are (',', b) and (',', c), which gives [a, b, c].
   */
  static List<NameTree> named(NameTree first, Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, NameTree>>> rest) {
    List<NameTree> names = new ArrayList<>();
    names.add(first);
    if (rest.isPresent()) {
      for (TreeFactory.Tuple<VhdlInternalSyntaxToken, NameTree> item : rest.get()) {
        names.add(item.second());
      }
    }
    return names;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // PslNodes.of unwraps the optional and each tuple, so the separators sit between the names in
    // source order.
    return PslNodes.of(inheritKeyword, first, rest, semicolon);
  }
}
