/*
 * Read-only view of a vunit binding as a list of names.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface PslVunitBindingTree extends PslTree {

  List<NameTree> names();

}
