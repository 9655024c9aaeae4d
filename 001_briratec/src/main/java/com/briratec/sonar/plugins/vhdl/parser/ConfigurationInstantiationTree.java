package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Instantiated unit "configuration name".
 */
public interface ConfigurationInstantiationTree extends InstantiatedUnitTree {
}
