/*
 * Models a VHDL package declaration, from "package name is" through optional generics and the
 * declarative items to "end [package] [name];". The typed accessors such as components, constants
 * and signals all derive from the single declarativeItems list through items(), which filters by
 * Kind and casts. functions() and procedures() go one level further through specifications(),
 * which reaches into each subprogram declaration for its specification. Each of these lists is
 * rebuilt on every call. accept places visitPackageDeclaration between visitDeclaration and
 * leaveDeclaration, and children() lays out all tokens and subtrees in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Package declaration node. The generic clause, the generic map with its semicolon and the
 * declarative items are direct children, between "is" and "end".
 */
public class PackageDeclarationTreeImpl extends TreeImpl implements PackageDeclarationTree {

  private final VhdlInternalSyntaxToken packageKeyword;
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * genericClause, genericMap and genericMapSemicolon follow the "[generic clause [generic map;]]"
   * shape, and each is null when its part is absent.
   */
  private final @Nullable GenericClauseTree genericClause;
  private final @Nullable GenericMapTree genericMap;
  private final @Nullable VhdlInternalSyntaxToken genericMapSemicolon;
  private final List<PackageDeclarativeItemTree> declarativeItems;
  private final VhdlInternalSyntaxToken endKeyword;
  private final @Nullable VhdlInternalSyntaxToken endPackageKeyword;
  /**
   * Null when the closing name is left off, as in "end package;".
   */
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public PackageDeclarationTreeImpl(VhdlInternalSyntaxToken packageKeyword, IdentifierTree identifier,
    VhdlInternalSyntaxToken isKeyword, @Nullable GenericClauseTree genericClause, @Nullable GenericMapTree genericMap,
    @Nullable VhdlInternalSyntaxToken genericMapSemicolon, List<PackageDeclarativeItemTree> declarativeItems,
    VhdlInternalSyntaxToken endKeyword, @Nullable VhdlInternalSyntaxToken endPackageKeyword,
    @Nullable IdentifierTree endIdentifier, VhdlInternalSyntaxToken semicolon) {
    super(Kind.PACKAGE_DECLARATION);
    this.packageKeyword = packageKeyword;
    this.identifier = identifier;
    this.isKeyword = isKeyword;
    this.genericClause = genericClause;
    this.genericMap = genericMap;
    this.genericMapSemicolon = genericMapSemicolon;
    this.declarativeItems = declarativeItems;
    this.endKeyword = endKeyword;
    this.endPackageKeyword = endPackageKeyword;
    this.endIdentifier = endIdentifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The order matters: the package-specific visit runs between the declaration enter and leave
    // calls, so a visitor sees it inside that pair.
    visitor.visitDeclaration(this);
    visitor.visitPackageDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.PACKAGE_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken beginPackageKeyword() {
    // Returns the opening package token, not endPackageKeyword.
    return packageKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public List<PackageDeclarativeItemTree> declarativeItems() {
    return declarativeItems;
  }

  @Override
  public List<ComponentDeclarationTree> components() {
    return items(Kind.COMPONENT_DECLARATION, ComponentDeclarationTree.class);
  }

  @Override
  public List<ConstantDeclarationTree> constants() {
    return items(Kind.CONSTANT_DECLARATION, ConstantDeclarationTree.class);
  }

  @Override
  public List<ConstantDeclarationTree> deferredConstants() {
    // Filters constants() down to those without an expression. For "constant W : integer := 8;
    // constant D : integer;" constants() gives [W, D] and this method gives [D].
    return constants().stream().filter(constant -> constant.expression() == null).toList();
  }

  @Override
  public List<SubprogramSpecificationFunctionTree> functions() {
    // Only items of kind SUBPROGRAM_DECLARATION are searched, and only the specifications of
    // function kind are kept.
    return specifications(Kind.SUBPROGRAM_SPECIFICATION_FUNCTION, SubprogramSpecificationFunctionTree.class);
  }

  @Override
  public List<SubprogramSpecificationProcedureTree> procedures() {
    return specifications(Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE, SubprogramSpecificationProcedureTree.class);
  }

  @Override
  public List<SignalDeclarationTree> signals() {
    return items(Kind.SIGNAL_DECLARATION, SignalDeclarationTree.class);
  }

  @Override
  public List<SubtypeDeclarationTree> subtypes() {
    return items(Kind.SUBTYPE_DECLARATION, SubtypeDeclarationTree.class);
  }

  @Override
  public List<FullTypeDeclarationTree> types() {
    return items(Kind.FULL_TYPE_DECLARATION, FullTypeDeclarationTree.class);
  }

  @Override
  public List<VariableDeclarationTree> variables() {
    return items(Kind.VARIABLE_DECLARATION, VariableDeclarationTree.class);
  }

  private <T> List<T> items(Kind kind, Class<T> type) {
    // Shared filter: it keeps the items whose kind equals kind and casts them to type, in source
    // order. It returns an unmodifiable list, which is empty when nothing matches. The cast throws
    // ClassCastException if an item of that kind is not of that type, so each caller must pass a
    // Kind and a class that correspond.
    return declarativeItems.stream().filter(item -> item.is(kind)).map(type::cast).toList();
  }

  /**
   * Specifications of the subprogram declarations whose specification has the given kind.
   */
  private <T> List<T> specifications(Kind kind, Class<T> type) {
    // Two steps: first take every SUBPROGRAM_DECLARATION item, then take its specification and
    // keep those of the requested kind. Example: a function f and a procedure p declared in the
    // package give [f's specification] for SUBPROGRAM_SPECIFICATION_FUNCTION and [p's
    // specification] for SUBPROGRAM_SPECIFICATION_PROCEDURE.
    return items(Kind.SUBPROGRAM_DECLARATION, SubprogramDeclarationTree.class).stream()
      .map(SubprogramDeclarationTree::specification)
      .filter(specification -> specification.is(kind))
      .map(type::cast)
      .toList();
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
  public String humanReadableKind() {
    return "package";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The generic parts come right after "is" and before the declarative items, matching their
    // position in the source.
    return Iterables.concat(
      Collections.singleton(packageKeyword),
      Collections.singleton(identifier),
      Collections.singleton(isKeyword),
      genericClause != null ? Collections.singleton(genericClause) : Collections.emptyList(),
      genericMap != null ? Collections.singleton(genericMap) : Collections.emptyList(),
      genericMapSemicolon != null ? Collections.singleton(genericMapSemicolon) : Collections.emptyList(),
      declarativeItems,
      Collections.singleton(endKeyword),
      endPackageKeyword != null ? Collections.singleton(endPackageKeyword) : Collections.emptyList(),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
