/*
 * Setter contract for handing ImplicitAnsiPort trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ImplicitAnsiPort;

import java.util.List;

public interface ImplicitAnsiPorts extends SlangData {

    void setImplicitAnsiPorts(List<ImplicitAnsiPort> implicitAnsiPorts);

}
