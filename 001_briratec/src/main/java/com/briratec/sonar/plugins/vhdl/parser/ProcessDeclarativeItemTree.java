/*
 * Empty marker interface extending VhdlTree; ProcessDeclarativePartTree lists its instances as
 * items.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ProcessDeclarativeItemTree extends VhdlTree {

}
