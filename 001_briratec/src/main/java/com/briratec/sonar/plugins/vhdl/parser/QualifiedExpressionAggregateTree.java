package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Qualified expression with an aggregate: type_mark'(...).
 */
public interface QualifiedExpressionAggregateTree extends QualifiedExpressionTree {
}
