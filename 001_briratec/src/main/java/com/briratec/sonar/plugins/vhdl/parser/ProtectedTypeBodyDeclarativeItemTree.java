/*
 * Empty marker interface; ProtectedTypeBodyTree lists its instances as the body's items.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ProtectedTypeBodyDeclarativeItemTree extends VhdlTree {

}
