/*
 * Models the body of an if or else generate branch: declarative items, then either a begin block
 * or bare concurrent statements. Each constructor builds one of the two forms, and statements()
 * reads from whichever form was built, so callers need not care which.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Generate statement body: declarations followed either by a "begin ... [end;]" block or directly
 * by the concurrent statements.
 */
public class GenerateStatementBodyTreeImpl extends TreeImpl implements GenerateStatementBodyTree {

  private final List<BlockDeclarativeItemTree> declarativeItems;
  private final @Nullable GenerateStatementBodyBlockTree block;
  private final List<ConcurrentStatementTree> statements;

  /**
   * Block form: the own statement list is set empty so children() does not list the block's
   * statements a second time.
   */
  public GenerateStatementBodyTreeImpl(List<BlockDeclarativeItemTree> declarativeItems, GenerateStatementBodyBlockTree block) {
    super(Kind.GENERATE_STATEMENT_BODY);
    this.declarativeItems = declarativeItems;
    this.block = block;
    this.statements = Collections.emptyList();
  }

  /**
   * Bare form: block is null and the statements are held directly.
   */
  public GenerateStatementBodyTreeImpl(List<BlockDeclarativeItemTree> declarativeItems, List<ConcurrentStatementTree> statements) {
    super(Kind.GENERATE_STATEMENT_BODY);
    this.declarativeItems = declarativeItems;
    this.block = null;
    this.statements = statements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitGenerateStatementBody(this);
  }

  @Override
  public Kind kind() {
    return Kind.GENERATE_STATEMENT_BODY;
  }

  @Override
  public List<BlockDeclarativeItemTree> declarativeItems() {
    return declarativeItems;
  }

  @Override
  public @Nullable GenerateStatementBodyBlockTree block() {
    return block;
  }

  @Override
  public List<ConcurrentStatementTree> statements() {
    // With a block of three statements this returns those three; without a block it returns the
    // list given to the constructor.
    return block != null ? block.statements() : statements;
  }

  @Override
  public boolean isEmpty() {
    // True for a block holding no statements, even when declarations are present.
    return statements().isEmpty();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      declarativeItems,
      block != null ? Collections.singleton(block) : Collections.emptyList(),
      statements);
  }
}
