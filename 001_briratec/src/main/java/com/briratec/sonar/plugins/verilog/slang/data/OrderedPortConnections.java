/*
 * Setter contract for handing OrderedPortConnection trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.OrderedPortConnection;

import java.util.List;

public interface OrderedPortConnections extends SlangData {

    void setOrderedPortConnections(List<OrderedPortConnection> orderedPortConnections);

}
