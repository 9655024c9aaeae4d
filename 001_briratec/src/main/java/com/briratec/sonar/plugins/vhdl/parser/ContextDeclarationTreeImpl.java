/*
 * Syntax tree node for a VHDL context declaration, `context name is ... end [context] [name];`,
 * with each token and subtree in its own field. The constructor takes every part in source order
 * and the accessors hand them back. children() replays the parts in that same order for tree
 * walks, leaving out the two optional end parts when they are absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class ContextDeclarationTreeImpl extends TreeImpl implements ContextDeclarationTree,SingleDeclarationTree {

  VhdlInternalSyntaxToken contextKeyword;
  IdentifierTree identifier;
  VhdlInternalSyntaxToken isKeyword;
  ContextClauseTree contextClause;
  VhdlInternalSyntaxToken endKeyword;
  /**
   * Null when the declaration ends without repeating the context keyword; children() then skips
   * it.
   */
  @Nullable
  VhdlInternalSyntaxToken endContextKeyword;
  /**
   * Null when no closing name follows the end keyword; children() then skips it.
   */
  @Nullable
  IdentifierTree endIdentifier;
  VhdlInternalSyntaxToken semiPunc;

  public ContextDeclarationTreeImpl(
    VhdlInternalSyntaxToken contextKeyword,
    IdentifierTreeImpl identifier,
    VhdlInternalSyntaxToken isKeyword,
    ContextClauseTree contextClause,
    VhdlInternalSyntaxToken endKeyword,
    @Nullable
    VhdlInternalSyntaxToken endContextKeyword,
    @Nullable
    IdentifierTree endIdentifier,
    VhdlInternalSyntaxToken semiPunc) {
    // The Kind given to TreeImpl is the same constant kind() returns, so both views of the node
    // agree.
    super(Kind.CONTEXT_DECLARATION);
    this.contextKeyword = contextKeyword;
    this.identifier = identifier;
    this.isKeyword = isKeyword;
    this.contextClause = contextClause;
    this.endKeyword = endKeyword;
    this.endContextKeyword = endContextKeyword;
    this.endIdentifier = endIdentifier;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The visitor sees the node first as a generic declaration, then as a context declaration, and
    // leaveDeclaration closes the pair, so the declaration hooks bracket the specific visit.
    visitor.visitDeclaration(this);
    visitor.visitContextDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public VhdlTree.Kind kind() {
    return Kind.CONTEXT_DECLARATION;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public VhdlInternalSyntaxToken contextKeyword() {
    return contextKeyword;
  }

  @Override
  public ContextClauseTree contextClause() {
    return contextClause;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public @Nullable IdentifierTree endIdentifier() {
    return endIdentifier;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Example: `context c is ... end;` yields context, c, is, the clause, end and the semicolon,
    // six children, because both optional end parts are null.
    return Iterables.concat(Collections.singleton(contextKeyword),
                            Collections.singleton(identifier),
                            Collections.singleton(isKeyword),
                            Collections.singleton(contextClause),
                            Collections.singleton(endKeyword),
                            endContextKeyword != null ? Collections.singleton(endContextKeyword) : Collections.emptyList(),
                            endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
                            Collections.singleton(semiPunc));
  }

  @Override
  public String humanReadableKind() {
    return "context";
  }
}
