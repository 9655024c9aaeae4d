package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface InterfaceDeclarationTree extends MultipleDeclarationTree
{

  /**
   * Null when the declaration has no mode token, as for package, subprogram and type interfaces.
   */
  @Nullable
  VhdlInternalSyntaxToken mode();

  /**
   * Type may be null, e.g. for interface subprogram/package declarations
   */
  SubtypeIndicationTree type();
  
  
}
