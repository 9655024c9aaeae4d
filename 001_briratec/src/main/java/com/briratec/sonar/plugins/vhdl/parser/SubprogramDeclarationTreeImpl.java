/*
 * Syntax-tree node for a subprogram declaration: a specification followed by a semicolon. accept
 * wraps the specific visit between visitDeclaration and leaveDeclaration, so visitors that track
 * declarations see it like any other. The name is derived from the specification's designator, and
 * the remaining declaration accessors report no identifiers list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class SubprogramDeclarationTreeImpl extends TreeImpl implements SubprogramDeclarationTree {

  private final SubprogramSpecificationTree specification;
  private final VhdlSyntaxToken semicolon;

  public SubprogramDeclarationTreeImpl(final SubprogramSpecificationTree specification, final VhdlSyntaxToken semicolon) {
    super(Kind.SUBPROGRAM_DECLARATION);
    this.specification = specification;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The order matters: visitDeclaration runs first, then the specific visit, then
    // leaveDeclaration, so any state opened for the declaration brackets the whole subprogram
    // visit.
    visitor.visitDeclaration(this);
    visitor.visitSubprogramDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.SUBPROGRAM_DECLARATION;
  }

  @Override
  public SubprogramSpecificationTree specification() {
    return this.specification;
  }

  @Override
  public IdentifierTree identifier() {
    // Builds a new IdentifierTreeImpl from the designator on every call, so two calls return
    // distinct objects.
    return new IdentifierTreeImpl(this.specification.designator());
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(specification),
      Collections.singleton(semicolon));
  }

  @Override
  public VhdlInternalSyntaxToken mode() {
    return null;
  }

  @Override
  public SubtypeIndicationTree type() {
    return null;
  }

  @Override
  public String humanReadableKind() {
    return "subprogram";
  }

  /**
   * The name is exposed only through identifier(); this list is always empty.
   */
  @Override
  public List<IdentifierTree> identifiers() {
    return Collections.emptyList();
  }
}
