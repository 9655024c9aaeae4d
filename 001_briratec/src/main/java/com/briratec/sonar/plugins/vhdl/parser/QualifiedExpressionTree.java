package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Common type of the two qualified expression forms.
 */
public interface QualifiedExpressionTree extends PrimaryTree {
}
