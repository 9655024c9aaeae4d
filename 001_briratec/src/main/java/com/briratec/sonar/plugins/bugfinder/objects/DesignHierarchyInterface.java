package com.briratec.sonar.plugins.bugfinder.objects;

/**
 * Declares no methods; setDesignHierarchy accepts any implementing object unchanged.
 */
public interface DesignHierarchyInterface {
}
