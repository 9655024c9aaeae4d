/*
 * Interface subprogram declaration contract exposing the subprogram specification and the default
 * part. Its defaults report no identifiers, no mode, no subtype and a fixed human-readable kind,
 * so an implementation need only supply the two parts.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public interface InterfaceSubprogramDeclarationTree extends InterfaceDeclarationTree {

  SubprogramSpecificationTree specification();

  VhdlTree defaultPart();

  @Override
  default List<IdentifierTree> identifiers() {
    return Collections.emptyList();
  }

  @Override
  default @Nullable VhdlInternalSyntaxToken mode() {
    return null;
  }

  @Override
  default SubtypeIndicationTree type() {
    return null;
  }

  @Override
  default String humanReadableKind() {
    return "interface subprogram";
  }

}
