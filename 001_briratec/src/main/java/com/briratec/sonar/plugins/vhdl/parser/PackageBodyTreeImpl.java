/*
 * Models a VHDL package body: the opening "package body name is", its declarative items, and the
 * closing "end [package body] [name];". Accessors expose the parts that checks need.
 * initializedConstants() derives the constant declarations that carry a value from the item list,
 * and children() flattens everything into source order. Unlike the nodes without a visitor method,
 * accept passes the whole node to visitPackageBody and does not walk the children itself.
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
 * Package body node. The declarative items are direct children; the closing package and body
 * keywords and the closing name may each be null.
 */
public class PackageBodyTreeImpl extends TreeImpl implements PackageBodyTree {

  private final VhdlInternalSyntaxToken packageKeyword;
  private final VhdlInternalSyntaxToken bodyKeyword;
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * The list is stored by reference, not copied, so changes to the caller's list show up in
   * declarativeItems(), initializedConstants() and children().
   */
  private final List<PackageBodyDeclarativeItemTree> declarativeItems;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * endPackageKeyword and endBodyKeyword cover the optional "package body" after end; each is null
   * when the source leaves it out.
   */
  private final @Nullable VhdlInternalSyntaxToken endPackageKeyword;
  private final @Nullable VhdlInternalSyntaxToken endBodyKeyword;
  /**
   * Null when the closing name is omitted, as in "end package body;"; endIdentifier() returns it
   * unchanged, so callers comparing it with identifier must handle null.
   */
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public PackageBodyTreeImpl(VhdlInternalSyntaxToken packageKeyword, VhdlInternalSyntaxToken bodyKeyword,
    IdentifierTree identifier, VhdlInternalSyntaxToken isKeyword, List<PackageBodyDeclarativeItemTree> declarativeItems,
    VhdlInternalSyntaxToken endKeyword, @Nullable VhdlInternalSyntaxToken endPackageKeyword,
    @Nullable VhdlInternalSyntaxToken endBodyKeyword, @Nullable IdentifierTree endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.PACKAGE_BODY);
    this.packageKeyword = packageKeyword;
    this.bodyKeyword = bodyKeyword;
    this.identifier = identifier;
    this.isKeyword = isKeyword;
    this.declarativeItems = declarativeItems;
    this.endKeyword = endKeyword;
    this.endPackageKeyword = endPackageKeyword;
    this.endBodyKeyword = endBodyKeyword;
    this.endIdentifier = endIdentifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only visitPackageBody is called here; no visitDeclaration and leaveDeclaration pair wraps
    // it, unlike the package declaration node.
    visitor.visitPackageBody(this);
  }

  @Override
  public Kind kind() {
    return Kind.PACKAGE_BODY;
  }

  @Override
  public VhdlInternalSyntaxToken packageKeyword() {
    return packageKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public List<PackageBodyDeclarativeItemTree> declarativeItems() {
    return declarativeItems;
  }

  @Override
  public List<ConstantDeclarationTree> initializedConstants() {
    // Keeps the CONSTANT_DECLARATION items whose expression is non-null and rebuilds the
    // unmodifiable list on every call. Example: the items "constant A : integer := 1; signal s :
    // bit; constant B : integer;" give [A]. The cast requires every item of that kind to be a
    // ConstantDeclarationTree.
    return declarativeItems.stream()
      .filter(item -> item.is(Kind.CONSTANT_DECLARATION))
      .map(ConstantDeclarationTree.class::cast)
      .filter(constant -> constant.expression() != null)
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
    return "package body";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The items sit between "is" and "end", so the order of the children matches source order.
    return Iterables.concat(
      Collections.singleton(packageKeyword),
      Collections.singleton(bodyKeyword),
      Collections.singleton(identifier),
      Collections.singleton(isKeyword),
      declarativeItems,
      Collections.singleton(endKeyword),
      endPackageKeyword != null ? Collections.singleton(endPackageKeyword) : Collections.emptyList(),
      endBodyKeyword != null ? Collections.singleton(endBodyKeyword) : Collections.emptyList(),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
