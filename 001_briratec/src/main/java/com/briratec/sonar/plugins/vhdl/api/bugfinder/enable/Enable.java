/*
 * Marker interface with no members, implemented by the simple and complex enable records.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

public interface Enable { }
