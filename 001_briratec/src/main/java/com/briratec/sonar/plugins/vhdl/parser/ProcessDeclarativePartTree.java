/*
 * Declarative region node exposing its declaration items as an ordered list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface ProcessDeclarativePartTree extends VhdlTree {

  List<ProcessDeclarativeItemTree> items();

}
