/*
 * Marker interface shared by reset kinds such as ComplexReset; it declares no methods.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.reset;

public interface Reset {

}
