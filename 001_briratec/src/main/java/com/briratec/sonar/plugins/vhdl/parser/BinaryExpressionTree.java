/*
 * View of a binary expression as its left operand, operator token and right operand.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface BinaryExpressionTree extends VhdlTree {

    VhdlTree leftOperand();

    VhdlSyntaxToken operatorToken();

    VhdlTree rightOperand();
}
