/*
 * Node for a full architecture body, holding every token from the opening architecture keyword to
 * the closing semicolon. Some optional parts arrive as Optional wrappers, which the constructor
 * unwraps to null. Others arrive directly as nullable values. Children skips each null part, so
 * the walk reproduces only what appeared in the source. Accessors return the stored fields
 * unchanged, so callers of statements and endIdentifier must handle null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class ArchitectureBodyTreeImpl extends TreeImpl implements ArchitectureBodyTree {

  private final VhdlInternalSyntaxToken beginArchitectureKeyword;
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken ofKeyword;
  private final IdentifierTree entityName;
  private final VhdlInternalSyntaxToken isKeyword;
  private final ArchitectureDeclarativePartTree declarativePart;
  private final VhdlInternalSyntaxToken beginKeyword;
  private final ArchitectureStatementPartTree statements;
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endArchitectureKeyword;
  private final IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semiPunc;

  /**
   * Only the statement part and the trailing architecture keyword come wrapped in Optional. The
   * declarative part and end identifier arrive as plain, possibly null values. The two
   * IdentifierTreeImpl parameters are stored under the IdentifierTree interface.
   */
  public ArchitectureBodyTreeImpl(
    VhdlInternalSyntaxToken beginArchitectureKeyword,
    IdentifierTreeImpl identifierTreeImpl,
    VhdlInternalSyntaxToken ofKeyword,
    IdentifierTree entityName,
    VhdlInternalSyntaxToken isKeyword,
    ArchitectureDeclarativePartTree declarativePartTree,
    VhdlInternalSyntaxToken beginKeyword,
    Optional<ArchitectureStatementPartTree> architectureStatements,
    VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> endArchitectureKeyword,
    IdentifierTreeImpl endIdentifier,
    VhdlInternalSyntaxToken semiPunc) {

    super(VhdlTree.Kind.ARCHITECTURE_BODY);
    this.beginArchitectureKeyword = beginArchitectureKeyword;
    this.identifier = identifierTreeImpl;
    this.ofKeyword = ofKeyword;
    this.entityName = entityName;
    this.isKeyword = isKeyword;
    this.declarativePart = declarativePartTree;
    this.beginKeyword = beginKeyword;
    // An absent Optional becomes null here, so statements returns null rather than an empty part,
    // and children skips the field.
    this.statements = architectureStatements.isPresent() ? architectureStatements.get() : null;
    this.endKeyword = endKeyword;
    // An absent Optional also becomes null here. Only children reads this field, and it omits the
    // field when it is null.
    this.endArchitectureKeyword = endArchitectureKeyword.isPresent() ? endArchitectureKeyword.get() : null;
    this.endIdentifier = endIdentifier;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitArchitectureBody(this);
  }

  @Override
  public Kind kind() {
    return Kind.ARCHITECTURE_BODY;
  }

  /**
   * Skips the declarative part, statement part, trailing architecture keyword and end identifier
   * when they are null. The other eight parts are always emitted. For example, an architecture
   * with none of those four parts yields eight children.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        Collections.singleton(beginArchitectureKeyword),
        Collections.singleton(identifier),
        Collections.singleton(ofKeyword),
        Collections.singleton(entityName),
        Collections.singleton(isKeyword),
        declarativePart != null ? Collections.singleton(declarativePart) : Collections.emptyList(),
        Collections.singleton(beginKeyword),
        statements != null ? Collections.singleton(statements) : Collections.emptyList(),
        Collections.singleton(endKeyword),
        endArchitectureKeyword != null ? Collections.singleton(endArchitectureKeyword) : Collections.emptyList(),
        endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
        Collections.singleton(semiPunc));
  }

  @Override
  public VhdlInternalSyntaxToken beginArchitectureKeyword() {
    return beginArchitectureKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken beginKeyword() { return beginKeyword; }

  @Override
  public IdentifierTree identifier() { return identifier; }

  @Override
  public IdentifierTree entityName() { return entityName; }

  /**
   * Returned as passed to the constructor; children treats it as possibly null.
   */
  @Override
  public ArchitectureDeclarativePartTree declarativePart() { return declarativePart; }

  /**
   * Null when the constructor received an empty Optional.
   */
  @Override
  public ArchitectureStatementPartTree statements() { return statements; }

  @Override
  public String humanReadableKind() {
    return "architecture";
  }

  /**
   * Null when the closing name after end is omitted. Children also skips it in that case.
   */
  @Override
  public @Nullable IdentifierTree endIdentifier() {
    return endIdentifier;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() { return endKeyword; }
}
