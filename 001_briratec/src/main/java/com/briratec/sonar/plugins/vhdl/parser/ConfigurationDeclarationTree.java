/*
 * Tree view of a configuration declaration, which is both a block and a primary unit. It exposes
 * the beginning configuration keyword token, the entity name, the declarative items and the block
 * configuration.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

import java.util.List;

public interface ConfigurationDeclarationTree extends BlockTree, PrimaryUnitTree {

  public VhdlSyntaxToken beginConfigurationKeyword();

  public NameTree entityName();

  public List<ConfigurationDeclarativeItemTree> declarativePart();

  public BlockConfigurationTree blockConfiguration();
}
