/*
 * Setter contract for handing OrderedParamAssignment trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.OrderedParamAssignment;

import java.util.List;

public interface OrderedParamAssignments extends SlangData {

    void setOrderedParamAssignments(List<OrderedParamAssignment> orderedParamAssignments);

}
