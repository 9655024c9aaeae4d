/*
 * View of a binding indication through its generic map, port map and entity.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface BindingIndicationTree extends VhdlTree {

    GenericMapTree genericMap();

    PortMapTree portMap();

    EntityTree entity();
}
