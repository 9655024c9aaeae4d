/*
 * Read-only view of a bracketed signature: its listed names and the name after return.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface SignatureTree extends VhdlTree {

    List<NameTree> allNames();

    NameTree returnName();
}
