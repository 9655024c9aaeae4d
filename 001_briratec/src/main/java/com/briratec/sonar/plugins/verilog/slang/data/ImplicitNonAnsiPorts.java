/*
 * Setter contract for handing ImplicitNonAnsiPort trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ImplicitNonAnsiPort;

import java.util.List;

public interface ImplicitNonAnsiPorts extends SlangData {

    void setImplicitNonAnsiPorts(List<ImplicitNonAnsiPort> implicitNonAnsiPorts);

}
