package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marker for the items allowed in a package body.
 */
public interface PackageBodyDeclarativeItemTree extends VhdlTree {
}
