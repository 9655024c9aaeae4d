/*
 * Represents a block configuration inside a configuration declaration, keeping every token and
 * sub-tree from "for" to the final semicolon. Only the two lists, use clauses and configuration
 * items, can be empty; every other field is required. The class has no accessors besides kind, so
 * consumers reach the parts through the children. Since the visitor lacks a dedicated method,
 * accept also walks those children.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

/**
 * Block configuration "for block_specification use_clauses configuration_items end for;".
 */
public class BlockConfigurationTreeImpl extends TreeImpl implements BlockConfigurationTree {

  private final VhdlInternalSyntaxToken forKeyword;
  private final NameTree blockSpecification;
  private final List<UseClauseTree> useClauses;
  private final List<ConfigurationItemTree> configurationItems;
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endForKeyword;
  private final VhdlInternalSyntaxToken semicolon;

  public BlockConfigurationTreeImpl(
    VhdlInternalSyntaxToken forKeyword,
    NameTree blockSpecification,
    List<UseClauseTree> useClauses,
    List<ConfigurationItemTree> configurationItems,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endForKeyword,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.BLOCK_CONFIGURATION);
    this.forKeyword = forKeyword;
    this.blockSpecification = blockSpecification;
    this.useClauses = useClauses;
    this.configurationItems = configurationItems;
    this.endKeyword = endKeyword;
    this.endForKeyword = endForKeyword;
    this.semicolon = semicolon;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.BLOCK_CONFIGURATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The lists are spliced in flat between the block specification and "end". So "for arch end
    // for;" gives exactly five children, and each use clause or configuration item adds one child
    // in source order.
    return Iterables.concat(
      Collections.singleton(forKeyword),
      Collections.singleton(blockSpecification),
      useClauses,
      configurationItems,
      Collections.singleton(endKeyword),
      Collections.singleton(endForKeyword),
      Collections.singleton(semicolon));
  }
}
