/*
 * Setter contract for handing NamedParamAssignment trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.NamedParamAssignment;

import java.util.List;

public interface NamedParamAssignments extends SlangData {

    void setNamedParamAssignments(List<NamedParamAssignment> namedParamAssignments);

}
