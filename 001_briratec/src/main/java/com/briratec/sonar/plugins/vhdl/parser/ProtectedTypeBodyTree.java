/*
 * Protected type body definition exposing its declarative items as an ordered list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface ProtectedTypeBodyTree extends ProtectedTypeDefinitionTree {

  List<ProtectedTypeBodyDeclarativeItemTree> statements();

}
