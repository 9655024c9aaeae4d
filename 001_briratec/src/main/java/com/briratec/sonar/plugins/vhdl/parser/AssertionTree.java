/*
 * Read-only view of an assertion's condition and its report and severity expressions.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface AssertionTree extends VhdlTree {

    VhdlTree condition();

    VhdlTree reportExpression();

    VhdlTree severityExpression();
}
