/*
 * Marker type for nodes allowed in a subprogram's declarative part; it adds no methods.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SubprogramDeclarativeItemTree extends VhdlTree {
}
