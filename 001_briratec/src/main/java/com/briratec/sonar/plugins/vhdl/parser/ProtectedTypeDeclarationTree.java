/*
 * Protected type declaration definition exposing its declaration items as an ordered list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface ProtectedTypeDeclarationTree extends ProtectedTypeDefinitionTree {

  List<ProtectedTypeDeclarationItemTree> statements();

}
