/*
 * Setter contract for handing HierarchyInstantiation trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.HierarchyInstantiation;

import java.util.List;

public interface HierarchyInstantiations extends SlangData {

    void setHierarchyInstantiations(List<HierarchyInstantiation> hierarchyInstantiations);

}
