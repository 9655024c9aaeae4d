/*
 * Immutable syntax node for a whole VHDL entity declaration, keeping every token and optional part
 * the parser found. Optional parts are stored as null and dropped from children(), so tree walks
 * see only what appears in the source. generics() and ports() reach through the header into its
 * generic and port clauses, and the identifier methods flatten those interface declarations into
 * one entry per declared name. Visitors receive the entity between the generic declaration enter
 * and leave callbacks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Entity declaration "entity name is [header] [declarations] [begin statements] end [entity]
 * [name];".
 */
public class EntityDeclarationTreeImpl extends TreeImpl implements EntityDeclarationTree {

  private final VhdlInternalSyntaxToken entityKeyword;
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Null when no header was parsed; generics() and ports() then return empty lists instead of
   * failing.
   */
  private final @Nullable EntityHeaderTree header;
  private final @Nullable EntityDeclarativePartTree declarativePart;
  private final @Nullable VhdlInternalSyntaxToken beginKeyword;
  private final @Nullable EntityStatementPartTree statementPart;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The optional repeated "entity" after "end"; endKeyword holds the mandatory "end".
   */
  private final @Nullable VhdlInternalSyntaxToken endEntityKeyword;
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public EntityDeclarationTreeImpl(
    VhdlInternalSyntaxToken entityKeyword,
    IdentifierTree identifier,
    VhdlInternalSyntaxToken isKeyword,
    @Nullable EntityHeaderTree header,
    @Nullable EntityDeclarativePartTree declarativePart,
    @Nullable VhdlInternalSyntaxToken beginKeyword,
    @Nullable EntityStatementPartTree statementPart,
    VhdlInternalSyntaxToken endKeyword,
    @Nullable VhdlInternalSyntaxToken endEntityKeyword,
    @Nullable IdentifierTree endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.ENTITY_DECLARATION);
    this.entityKeyword = entityKeyword;
    this.identifier = identifier;
    this.isKeyword = isKeyword;
    this.header = header;
    this.declarativePart = declarativePart;
    this.beginKeyword = beginKeyword;
    this.statementPart = statementPart;
    this.endKeyword = endKeyword;
    this.endEntityKeyword = endEntityKeyword;
    this.endIdentifier = endIdentifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The declaration callbacks wrap the entity-specific one, so a visitor can do generic
    // declaration work before and after it; reordering these calls changes what a visitor sees
    // first.
    visitor.visitDeclaration(this);
    visitor.visitEntityDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken beginEntityKeyword() {
    return entityKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public @Nullable EntityHeaderTree header() {
    return header;
  }

  @Override
  public @Nullable EntityDeclarativePartTree declarativePart() {
    return declarativePart;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken beginKeyword() {
    return beginKeyword;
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
  public List<InterfaceDeclarationTree> generics() {
    // There are two null checks: the header may be absent, and a present header may still lack a
    // generic clause. Either case gives an immutable empty list rather than null.
    GenericClauseTree genericClause = header != null ? header.genericClause() : null;
    return genericClause != null ? genericClause.generics().interfaces() : Collections.emptyList();
  }

  @Override
  public List<InterfaceDeclarationTree> ports() {
    // The same two-level null check applies to the port clause.
    PortClauseTree portClause = header != null ? header.portClause() : null;
    return portClause != null ? portClause.ports().interfaces() : Collections.emptyList();
  }

  @Override
  public List<IdentifierTree> genericIdentifiers() {
    return identifiers(generics());
  }

  @Override
  public List<IdentifierTree> portIdentifiers() {
    return identifiers(ports());
  }

  @Override
  public List<IdentifierTree> allPortIdentifiers() {
    return identifiers(ports());
  }

  private static List<IdentifierTree> identifiers(List<InterfaceDeclarationTree> declarations) {
    // Flattens the declarations in order, one entry per name: ports "a, b : in bit; c : out bit"
    // give a, b, c. The Stream.toList result is unmodifiable.
    return declarations.stream().flatMap(declaration -> declaration.identifiers().stream()).toList();
  }

  @Override
  public String humanReadableKind() {
    return "entity";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children follow source order, and each nullable part contributes an empty list when absent.
    // A bare "entity e is end;" therefore yields five children: entity, e, is, end and the
    // semicolon.
    return Iterables.concat(
      Collections.singleton(entityKeyword),
      Collections.singleton(identifier),
      Collections.singleton(isKeyword),
      header != null ? Collections.singleton(header) : Collections.emptyList(),
      declarativePart != null ? Collections.singleton(declarativePart) : Collections.emptyList(),
      beginKeyword != null ? Collections.singleton(beginKeyword) : Collections.emptyList(),
      statementPart != null ? Collections.singleton(statementPart) : Collections.emptyList(),
      Collections.singleton(endKeyword),
      endEntityKeyword != null ? Collections.singleton(endEntityKeyword) : Collections.emptyList(),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
