package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * Port clause: port ( interface list ) ;
 */
public interface PortClauseTree extends VhdlTree {

  VhdlInternalSyntaxToken portKeyword();

  VhdlInternalSyntaxToken openingParenthesis();

  InterfaceListTree ports();

  VhdlInternalSyntaxToken closingParenthesis();

  /**
   * Names of all the ports, in source order.
   */
  List<IdentifierTree> identifiers();

  /**
   * Names of the ports whose mode, in lower case, is in modes. Null modes selects the ports
   * declared without a mode.
   */
  List<IdentifierTree> identifiers(@Nullable Set<String> modes);
}
