/*
 * Visitor that receives the design hierarchy view, with its top instance and counts, through one
 * setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.DesignHierarchyInterface;

public interface BugFinderDesignHierarchyAwareVisitor extends BugFinderVisitor {
    void setDesignHierarchy(DesignHierarchyInterface designHierarchy);
}
