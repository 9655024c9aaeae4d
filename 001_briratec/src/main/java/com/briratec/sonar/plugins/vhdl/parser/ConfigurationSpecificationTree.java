package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Configuration specification, "for spec binding;".
 */
public interface ConfigurationSpecificationTree extends BlockDeclarativeItemTree, PackageDeclarativeItemTree {
}
