/*
 * Root interface of the PSL node types, which makes each of them a VhdlTree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface PslTree extends VhdlTree {

}
