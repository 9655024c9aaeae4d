/*
 * Stores a concurrent assertion statement node: an optional label with its colon, an optional
 * postponed keyword, the assertion and the closing semicolon token. The postponed state is not
 * kept as a flag but derived from whether its token is present, and children lists only the tokens
 * that exist.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ConcurrentAssertionStatementTreeImpl extends TreeImpl implements ConcurrentAssertionStatementTree {
  IdentifierTree label;
  VhdlInternalSyntaxToken colonToken;
  VhdlInternalSyntaxToken postponedToken;
  AssertionTree assertion;
  VhdlInternalSyntaxToken semiPunc;

  public ConcurrentAssertionStatementTreeImpl(IdentifierTree label, VhdlInternalSyntaxToken colonToken, VhdlInternalSyntaxToken postponedToken, AssertionTree assertion, VhdlInternalSyntaxToken semiPunc) {
    super(Kind.CONCURRENT_ASSERTION_STATEMENT);
    this.label = label;
    this.colonToken = colonToken;
    this.postponedToken = postponedToken;
    this.assertion = assertion;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitConcurrentAssertionStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONCURRENT_ASSERTION_STATEMENT;
  }

  @Override
  public IdentifierTree label() {
    return this.label;
  }

  @Override
  public boolean isPostponed() {
    return postponedToken != null;
  }

  @Override
  public AssertionTree assertion() {
    return assertion;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Optional parts contribute an empty list when null, so an unlabeled, non-postponed assertion
    // yields two children (assertion, semicolon) while one with label, colon and postponed keyword
    // yields five; assertion and semicolon are always included.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colonToken != null ? Collections.singleton(colonToken) : Collections.emptyList(),
      postponedToken != null ? Collections.singleton(postponedToken) : Collections.emptyList(),
      Collections.singleton(assertion),
      Collections.singleton(semiPunc));
  }
}
