/*
 * Syntax-tree node for an interface package declaration, built from the package keyword, the
 * declared name token, the is and new keywords, the uninstantiated package name, and optionally a
 * generic map aspect and a semicolon. The constructor unwraps the sslr Optional arguments into
 * nullable fields, and children() later skips whichever of those fields are null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.Collections;
import java.util.List;

public class InterfacePackageDeclarationTreeImpl extends TreeImpl implements InterfacePackageDeclarationTree {

  VhdlInternalSyntaxToken packageKeyword;
  VhdlInternalSyntaxToken packageName;
  VhdlInternalSyntaxToken isKeyword;
  VhdlInternalSyntaxToken newKeyword;
  NameTree name;
  GenericMapTree genericMapAspect;
  VhdlInternalSyntaxToken semic;

  public InterfacePackageDeclarationTreeImpl(
    VhdlInternalSyntaxToken packageKeyword,
    VhdlInternalSyntaxToken packageName,
    VhdlInternalSyntaxToken isKeyword,
    VhdlInternalSyntaxToken newKeyword,
    NameTree name, Optional<GenericMapTree> gmapAspect,
    Optional<VhdlInternalSyntaxToken> semic
  ) {
    super(VhdlTree.Kind.INTERFACE_PACKAGE_DECLARATION);
    this.packageKeyword = packageKeyword;
    this.packageName = packageName;
    this.isKeyword = isKeyword;
    this.newKeyword = newKeyword;
    this.name = name;
    // An absent optional is stored as null. genericMapAspect() returns that null directly, and
    // children() tests for it before emitting.
    this.genericMapAspect = gmapAspect.isPresent() ? gmapAspect.get() : null;
    this.semic = semic.isPresent() ? semic.get() : null;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDeclaration(this);
    visitor.visitInterfacePackageDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_PACKAGE_DECLARATION;
  }

  /**
   * Wraps the name token in a fresh IdentifierTreeImpl on every call, so two calls return distinct
   * objects.
   */
  @Override
  public IdentifierTree identifier() {
    return new IdentifierTreeImpl(packageName);
  }

  @Override
  public NameTree uninstantiatedPackageName() {
    return name;
  }

  @Override
  public GenericMapTree genericMapAspect() {
    return genericMapAspect;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Five parts are always present. With neither a generic map nor a semicolon the node has five
    // children; with both it has seven.
    return Iterables.concat(
      Collections.singleton(packageKeyword),
      Collections.singleton(packageName),
      Collections.singleton(isKeyword),
      Collections.singleton(newKeyword),
      Collections.singleton(name),
      genericMapAspect != null ? Collections.singleton(genericMapAspect) : Collections.emptyList(),
      semic != null ? Collections.singleton(semic) : Collections.emptyList()
    );
  }

  /**
   * Neither a mode nor a subtype is stored, so both mode() and type() return null.
   */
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
    return "interface package";
  }

  /**
   * Returns an empty list even though identifier() yields the package name, so code iterating
   * identifiers() sees no names for this declaration.
   */
  @Override
  public List<IdentifierTree> identifiers() {
    return Collections.emptyList();
  }

}
