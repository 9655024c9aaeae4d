package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Open constraint: (open).
 */
public interface OpenConstraintTree extends ConstraintTree {
}
