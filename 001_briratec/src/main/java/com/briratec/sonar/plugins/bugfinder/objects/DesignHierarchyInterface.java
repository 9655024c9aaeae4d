/*
 * Exposes a design's instance tree: the top instance, counts of instances and modules, and a flat
 * list of instances.
 */
package com.briratec.sonar.plugins.bugfinder.objects;

import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;

import java.util.List;

public interface DesignHierarchyInterface {

    Instance top();

    int numberOfInstances();

    int numberOfModules();

    List<Instance> allInstances();
}
