package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Actual preceded by "inertial".
 */
public interface InertialActualTree extends VhdlTree {
}
