/*
 * A PSL verification unit, usable as a primary unit, with a unit keyword, a name, an optional
 * context name and a list of vunit items.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface PslVerificationUnitTree extends PslTree, PrimaryUnitTree {

  VhdlInternalSyntaxToken unitKeyword();

  VhdlInternalSyntaxToken identifier();

  @Nullable
  NameTree contextName();

  List<PslVunitItemTree> items();

}
