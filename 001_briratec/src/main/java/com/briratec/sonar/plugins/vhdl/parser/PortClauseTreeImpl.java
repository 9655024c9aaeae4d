/*
 * Models a VHDL port clause and offers name lookups over its interface list. Both identifiers()
 * methods walk ports.interfaces() in order and flatten the names of each declaration, so a
 * declaration like "a, b : in bit" adds two names. The one-argument form first filters the
 * declarations by their mode. children() lists the keyword, the parentheses, the interface list
 * and the semicolon in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * Port clause node: port, the parenthesised interface list and the semicolon.
 */
public class PortClauseTreeImpl extends TreeImpl implements PortClauseTree {

  private final VhdlInternalSyntaxToken portKeyword;
  private final VhdlInternalSyntaxToken openingParenthesis;
  private final InterfaceListTree ports;
  private final VhdlInternalSyntaxToken closingParenthesis;
  /**
   * The semicolon is kept only as a child; no accessor returns it.
   */
  private final VhdlInternalSyntaxToken semicolon;

  public PortClauseTreeImpl(VhdlInternalSyntaxToken portKeyword, VhdlInternalSyntaxToken openingParenthesis,
    InterfaceListTree ports, VhdlInternalSyntaxToken closingParenthesis, VhdlInternalSyntaxToken semicolon) {
    super(Kind.PORT_CLAUSE);
    this.portKeyword = portKeyword;
    this.openingParenthesis = openingParenthesis;
    this.ports = ports;
    this.closingParenthesis = closingParenthesis;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPortClause(this);
  }

  @Override
  public Kind kind() {
    return Kind.PORT_CLAUSE;
  }

  @Override
  public VhdlInternalSyntaxToken portKeyword() {
    return portKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken openingParenthesis() {
    return openingParenthesis;
  }

  @Override
  public InterfaceListTree ports() {
    return ports;
  }

  @Override
  public VhdlInternalSyntaxToken closingParenthesis() {
    return closingParenthesis;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    // Example: "port (a, b : in bit; c : out bit)" gives [a, b, c], as an unmodifiable list.
    return ports.interfaces().stream().flatMap(port -> port.identifiers().stream()).toList();
  }

  @Override
  public List<IdentifierTree> identifiers(@Nullable Set<String> modes) {
    // The mode text is lower-cased with Locale.ROOT before the lookup, so "IN" and "in" both match
    // a set holding "in"; the set itself must hold lower-case strings. With modes null, only
    // declarations without a mode are kept. Example: for "a : in bit; b : out bit; c : bit",
    // {"in", "out"} gives [a, b], null gives [c], and an empty set gives [].
    return ports.interfaces().stream()
      .filter(port -> modes == null
        ? port.mode() == null
        : port.mode() != null && modes.contains(port.mode().text().toLowerCase(Locale.ROOT)))
      .flatMap(port -> port.identifiers().stream())
      .toList();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The interface list is one child here, so its declarations are reached only through that
    // subtree.
    return Iterables.concat(
      Collections.singleton(portKeyword),
      Collections.singleton(openingParenthesis),
      Collections.singleton(ports),
      Collections.singleton(closingParenthesis),
      Collections.singleton(semicolon));
  }
}
