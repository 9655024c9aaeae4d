/*
 * Disconnection specification as tools see it: the disconnect, colon, after and semicolon tokens,
 * plus the signal list, type name and time expression; it can stand among entity, block or package
 * declarative items.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface DisconnectionSpecificationTree extends EntityDeclarativeItemTree,BlockDeclarativeItemTree,PackageDeclarativeItemTree {
  public VhdlInternalSyntaxToken afterKeyword();
  public VhdlInternalSyntaxToken colon();
  public VhdlInternalSyntaxToken disconnectKeyword();
  public VhdlInternalSyntaxToken semic();
  public VhdlTree signalList();
  public NameTree typeName();
  public VhdlTree timeExpression();

}
