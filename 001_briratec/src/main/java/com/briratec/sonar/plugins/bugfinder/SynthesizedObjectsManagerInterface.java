/*
 * Declares an empty public interface with no methods or constants.
 */
package com.briratec.sonar.plugins.bugfinder;

public interface SynthesizedObjectsManagerInterface {}
