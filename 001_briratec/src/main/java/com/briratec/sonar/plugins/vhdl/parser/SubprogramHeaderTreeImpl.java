/*
 * Syntax-tree node for a subprogram header: the generic keyword, an opening parenthesis, the
 * generics interface list, a closing parenthesis and an optional generic map. The constructor only
 * stores them. The accessors expose the keyword, the generics and the map. The parentheses appear
 * only through children(). Visitors dispatch through visitSubprogramHeader.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class SubprogramHeaderTreeImpl extends TreeImpl implements SubprogramHeaderTree {
  private final VhdlInternalSyntaxToken genericKeyword;
  private final VhdlInternalSyntaxToken openParenthesis;
  private final InterfaceListTree generics;
  private final VhdlInternalSyntaxToken closeParenthesis;
  /**
   * Null when no generic map follows the closing parenthesis.
   */
  private final @Nullable GenericMapTree genericMap;
  public SubprogramHeaderTreeImpl(
    final VhdlInternalSyntaxToken genericKeyword, 
    final VhdlInternalSyntaxToken openParenthesis, 
    final InterfaceListTree generics,
    final VhdlInternalSyntaxToken closeParenthesis, 
    final @Nullable GenericMapTree genericMap
    ) {
    super(Kind.SUBPROGRAM_HEADER);
    this.genericKeyword = genericKeyword;
    this.openParenthesis = openParenthesis;
    this.generics = generics;
    this.closeParenthesis = closeParenthesis;
    this.genericMap = genericMap;
  }


  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSubprogramHeader(this);
  }

  @Override
  public Kind kind() {
    return Kind.SUBPROGRAM_HEADER;
  }

  @Override
  public VhdlInternalSyntaxToken genericKeyword() {
    return genericKeyword;
  }

  @Override
  public InterfaceListTree generics() {
    return generics;
  }

  @Override
  public @Nullable GenericMapTree genericMap() {
    return genericMap;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Collects the four required parts in source order into a fresh list each call, then appends
    // the generic map only when present. A header without a map therefore yields four children and
    // one with a map yields five.
    final List<VhdlTree> nodes = new ArrayList<>();
    nodes.add(genericKeyword);
    nodes.add(openParenthesis);
    nodes.add(generics);
    nodes.add(closeParenthesis);
    if (genericMap != null) {
      nodes.add(genericMap);
    }
    return Iterables.concat(nodes);
  }
  
}
