package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Wraps one item of a configuration declarative part: a use clause, an attribute specification, a
 * group declaration or a verification unit binding.
 */
public class ConfigurationDeclarativeItemTreeImpl extends TreeImpl implements ConfigurationDeclarativeItemTree {

  private final VhdlTree item;

  public ConfigurationDeclarativeItemTreeImpl(VhdlTree item) {
    super(Kind.CONFIGURATION_DECLARATIVE_ITEM);
    this.item = item;
  }

  /**
   * There is no dedicated visit method, so the wrapped item is visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    item.accept(visitor);
  }

  @Override
  public Kind kind() {
    return Kind.CONFIGURATION_DECLARATIVE_ITEM;
  }

  @Override
  public @Nullable UseClauseTree useClause() {
    return item instanceof UseClauseTree useClause ? useClause : null;
  }

  @Override
  public @Nullable AttributeSpecificationTree attributeSpecification() {
    return item instanceof AttributeSpecificationTree attributeSpecification ? attributeSpecification : null;
  }

  @Override
  public @Nullable GroupDeclarationTree groupDeclaration() {
    return item instanceof GroupDeclarationTree groupDeclaration ? groupDeclaration : null;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.singleton(item);
  }
}
