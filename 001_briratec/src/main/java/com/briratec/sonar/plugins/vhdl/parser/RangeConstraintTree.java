package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Range constraint: range followed by a range or a range attribute name.
 */
public interface RangeConstraintTree extends ConstraintTree {
}
