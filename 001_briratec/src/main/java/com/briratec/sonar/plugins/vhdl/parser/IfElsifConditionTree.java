/*
 * Read-only view of the condition of an if or elsif branch, exposing the wrapped expression tree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface IfElsifConditionTree extends VhdlTree {

    VhdlTree expression();
}
