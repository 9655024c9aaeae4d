/*
 * Read-only view of a shift expression: the left operand, the shift operator token and the right
 * operand.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ShiftExpressionTree extends VhdlTree {

    SimpleExpressionTree simpleExpression1();

    VhdlSyntaxToken shiftOperator();

    SimpleExpressionTree simpleExpression2();
    
}
