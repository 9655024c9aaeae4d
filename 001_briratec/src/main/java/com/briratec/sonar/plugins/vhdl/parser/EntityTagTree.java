/*
 * Read-only view of an entity tag, which is one of three forms: a simple name, a character
 * literal, or an operator symbol.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface EntityTagTree extends VhdlTree {

  SimpleNameTree simpleName();
  VhdlInternalSyntaxToken characterLiteral();
  VhdlInternalSyntaxToken operatorSymbol();
}
