/*
 * Immutable record of a clock domain's name and which edges an instance uses.
 */
package com.briratec.sonar.plugins.hdl.clock.graph;

public record ClockDomainForGraph(String name, boolean falling, boolean rising) {
}
