/*
 * PSL vunit item that lists the names it inherits.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface PslInheritTree extends PslTree, PslVunitItemTree {
  List<NameTree> names();
}
