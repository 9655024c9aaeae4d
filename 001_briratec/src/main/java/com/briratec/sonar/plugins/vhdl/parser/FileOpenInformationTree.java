package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * "[open kind] is name" part of a file declaration.
 */
public interface FileOpenInformationTree extends VhdlTree {
}
