/*
 * Record of a reset domain's name with four low/high, asynchronous/synchronous flags.
 */
package com.briratec.sonar.plugins.hdl.hierarchy.graph;

public record ResetDomainForGraph(
    String name,
    boolean asynchronousLow,
    boolean asynchronousHigh,
    boolean synchronousLow,
    boolean synchronousHigh) {}
