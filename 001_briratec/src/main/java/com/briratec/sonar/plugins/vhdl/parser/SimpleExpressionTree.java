/*
 * Read-only view of a simple expression, made of a sign token and a term, which can also be used
 * as a choice.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SimpleExpressionTree extends ChoiceTree {

    VhdlSyntaxToken sign();

    VhdlTree termTree();
    
}
