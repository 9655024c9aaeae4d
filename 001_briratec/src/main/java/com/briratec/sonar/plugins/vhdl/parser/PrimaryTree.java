/*
 * Empty marker interface extending VhdlTree, letting parser nodes be typed as this category.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface PrimaryTree extends VhdlTree {
}
