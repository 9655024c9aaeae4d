package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

/**
 * Item of a configuration declarative part. At most one accessor returns a tree.
 */
public interface ConfigurationDeclarativeItemTree extends VhdlTree {

  @Nullable
  UseClauseTree useClause();

  @Nullable
  AttributeSpecificationTree attributeSpecification();

  @Nullable
  GroupDeclarationTree groupDeclaration();
}
