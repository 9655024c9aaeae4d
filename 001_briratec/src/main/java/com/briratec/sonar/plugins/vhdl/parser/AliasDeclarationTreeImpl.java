/*
 * Node for an alias declaration that keeps every token from the alias keyword to the closing
 * semicolon, in source order. The designator is stored as a general tree but read back as a syntax
 * token. The identifier method builds an IdentifierTreeImpl from that token, which gives the
 * declaration a uniform identifier view. The colon, subtype indication and signature may be null,
 * and children omits them when they are.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class AliasDeclarationTreeImpl extends TreeImpl implements AliasDeclarationTree {

  private final VhdlInternalSyntaxToken aliasKeyword;
  /**
   * Typed as VhdlTree, but aliasDesignator casts it to VhdlSyntaxToken. The parser must therefore
   * pass a token here, or that accessor throws ClassCastException.
   */
  private final VhdlTree aliasDesignator;
  private final VhdlInternalSyntaxToken colonPunc;
  private final SubtypeIndicationTree subtypeIndication;
  private final VhdlInternalSyntaxToken isKeyword;
  private final NameTree name;
  private final SignatureTree signature;
  private final VhdlInternalSyntaxToken semiPunc;

  public AliasDeclarationTreeImpl(
    VhdlInternalSyntaxToken aliasKeyword,
    VhdlTree aliasDesignator,
    VhdlInternalSyntaxToken colonPunc,
    SubtypeIndicationTree subtypeIndication,
    VhdlInternalSyntaxToken isKeyword,
    NameTree name,
    SignatureTree signature,
    VhdlInternalSyntaxToken semiPunc) {

    super(VhdlTree.Kind.ALIAS_DECLARATION);
    this.aliasKeyword = aliasKeyword;
    this.aliasDesignator = aliasDesignator;
    this.colonPunc = colonPunc;
    this.subtypeIndication = subtypeIndication;
    this.isKeyword = isKeyword;
    this.name = name;
    this.signature = signature;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The order matters here. Generic declaration handling opens before the alias-specific visit
    // and closes after it, so the visitor's declaration hooks bracket visitAliasDeclaration.
    visitor.visitDeclaration(this);
    visitor.visitAliasDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.ALIAS_DECLARATION;
  }

  @Override
  public VhdlSyntaxToken aliasKeyword() {
    return aliasKeyword;
  }

  @Override
  public VhdlSyntaxToken aliasDesignator() {
    return (VhdlSyntaxToken) aliasDesignator;
  }

  /**
   * Builds a new wrapper on each call, so two calls return distinct objects over the same
   * designator token.
   */
  @Override
  public IdentifierTree identifier() {
    return new IdentifierTreeImpl(aliasDesignator());
  }

  @Override
  public SubtypeIndicationTree subtypeIndication() {
    return subtypeIndication;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public SignatureTree signature() {
    return signature;
  }

  /**
   * Skips the colon, subtype indication and signature when they are null. The keyword, designator,
   * is keyword, name and semicolon are always emitted. For example, an alias with no subtype
   * indication and no signature yields five children.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(aliasKeyword),
      Collections.singleton(aliasDesignator),
      colonPunc != null ? Collections.singleton(colonPunc) : Collections.emptyList(),
      subtypeIndication != null ? Collections.singleton(subtypeIndication) : Collections.emptyList(),
      Collections.singleton(isKeyword),
      Collections.singleton(name),
      signature != null ? Collections.singleton(signature) : Collections.emptyList(),
      Collections.singleton(semiPunc)
    );
  }

  /**
   * A fixed lowercase word that names this declaration kind as text.
   */
  @Override
  public String humanReadableKind() {
    return "alias";
  }
}
