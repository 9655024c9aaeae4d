/*
 * Setter contract for passing a list of AnsiPortList trees to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.AnsiPortList;

import java.util.List;

public interface AnsiPortLists extends SlangData {

    void setAnsiPortLists(List<AnsiPortList> ansiPortLists);

}
