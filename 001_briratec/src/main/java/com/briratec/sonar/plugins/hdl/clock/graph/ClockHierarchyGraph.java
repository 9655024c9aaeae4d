/*
 * Hierarchy graph built from a clock-annotated root instance, passing two fixed labels to the base
 * graph.
 */
package com.briratec.sonar.plugins.hdl.clock.graph;

import com.briratec.sonar.plugins.hdl.hierarchy.graph.HierarchyGraph;

public class ClockHierarchyGraph extends HierarchyGraph {

    public ClockHierarchyGraph(InstanceForClockHierarchyGraph instance) {
        super(instance, "clock_hierarchy", "Clock Hierarchy");
    }
}
