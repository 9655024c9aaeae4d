/*
 * PSL default clock declaration, allowed as a vunit, entity or block declarative item.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface PslClockDeclarationTree extends PslTree, PslVunitItemTree, EntityDeclarativeItemTree, BlockDeclarativeItemTree {
  VhdlTree expression();
}
