package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Instantiated unit "[component] name".
 */
public interface ComponentInstantiationTree extends InstantiatedUnitTree {
}
