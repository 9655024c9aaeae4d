/*
 * Declares an empty interface with no methods, usable as a type marker for visitors.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

public interface TreeFileAwareVisitor {}
