/*
 * Setter contract for handing EmptyPortConnection trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.EmptyPortConnection;

import java.util.List;

public interface EmptyPortConnections extends SlangData {

    void setEmptyPortConnections(List<EmptyPortConnection> emptyPortConnections);

}
