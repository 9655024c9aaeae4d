/*
 * Setter contract for handing NonAnsiPortList trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.NonAnsiPortList;

import java.util.List;

public interface NonAnsiPortLists extends SlangData {

    void setNonAnsiPortLists(List<NonAnsiPortList> nonAnsiPortLists);

}
