/*
 * Holds an external name. It keeps the sl and sr tokens that open and close its child list, the
 * object class keyword, an optional prefix token, the path name, a colon, and a subtype
 * indication. The constructor sorts the class keyword into three boolean flags, which the is*
 * accessors read back. children() replays the parts in order, and identifier() builds an
 * identifier from the name's first token.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ExternalNameTreeImpl extends TreeImpl implements ExternalNameTree {

  VhdlInternalSyntaxToken sl;
  VhdlInternalSyntaxToken externalType;
  VhdlInternalSyntaxToken namePrefix;
  NameTree name;
  VhdlInternalSyntaxToken colon;
  SubtypeIndicationTree subtypeInd;
  VhdlInternalSyntaxToken sr;

  /**
   * Exactly one of these flags becomes true, and this happens in the constructor.
   */
  boolean isConstant = false;
  boolean isVariable = false;
  boolean isSignal = false;

  public ExternalNameTreeImpl(VhdlInternalSyntaxToken sl,
                            VhdlInternalSyntaxToken externalType,
                            VhdlInternalSyntaxToken namePrefix,
                            NameTree name,
                            VhdlInternalSyntaxToken colon,
                            SubtypeIndicationTree subtypeInd,
                            VhdlInternalSyntaxToken sr
      ) {
    super(Kind.EXTERNAL_NAME);
    this.sl = sl;
    this.externalType = externalType;
    this.namePrefix = namePrefix;
    this.name = name;
    this.colon = colon;
    this.subtypeInd = subtypeInd;
    this.sr = sr;

    // The keyword's string form is compared without regard to case. CONSTANT or constant sets
    // isConstant. Variable sets isVariable. Any other text falls through to isSignal, so no value
    // is rejected.
    if (externalType.toString().equalsIgnoreCase("constant")) {
      isConstant = true;
    } else if (externalType.toString().equalsIgnoreCase("variable")) {
      isVariable = true;
    } else isSignal = true;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitExternalName(this);
  }

  @Override
  public Kind kind() {
    return Kind.EXTERNAL_NAME;
  }

  @Override
  public boolean isConstant() {
    return isConstant;
  }

  @Override
  public boolean isVariable() {
    return isVariable;
  }

  @Override
  public boolean isSignal() {
    return isSignal;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Only namePrefix is null-checked; all other parts are wrapped as they are. So a name without
    // a prefix has six children, and one with a prefix has seven.
    return Iterables.concat(Collections.singleton(sl),
                            Collections.singleton(externalType),
                            namePrefix != null ? Collections.singleton(namePrefix) : Collections.<VhdlInternalSyntaxToken>emptyList(),
                            Collections.singleton(name),
                            Collections.singleton(colon),
                            Collections.singleton(subtypeInd),
                            Collections.singleton(sr)
        );
  }

  @Override
  public IdentifierTree identifier() {
    // A new IdentifierTreeImpl is created on every call, so repeated calls do not return the same
    // object.
    return new IdentifierTreeImpl(name.firstToken());
  }
}
