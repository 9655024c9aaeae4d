/*
 * A SERE viewed as an ordered list of its elements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface PslSereTree extends PslTree {

  List<PslSereElementTree> elements();

}
