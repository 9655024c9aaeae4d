package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Qualified expression with a parenthesised expression: type_mark'(expression).
 */
public interface QualifiedExpressionExpressionTree extends QualifiedExpressionTree {
}
