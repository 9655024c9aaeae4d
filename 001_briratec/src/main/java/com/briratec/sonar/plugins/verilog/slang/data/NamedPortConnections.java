/*
 * Setter contract for handing NamedPortConnection trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.NamedPortConnection;

import java.util.List;

public interface NamedPortConnections extends SlangData {

    void setNamedPortConnections(List<NamedPortConnection> namedPortConnections);

}
