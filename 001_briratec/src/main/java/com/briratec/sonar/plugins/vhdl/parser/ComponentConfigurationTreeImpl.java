/*
 * Represents a component configuration inside a configuration, from "for" with its component
 * specification to "end for;". The binding indication, its semicolon and a nested block
 * configuration are each optional, and any number of verification unit bindings may sit between
 * them. The class exposes no accessors besides kind, and the visitor has no hook for it. So accept
 * hands the visitor to each present child, and visitors reach the parts only through those visits.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Component configuration "for specification [binding;] [vunit bindings] [block_configuration]
 * end for;".
 */
public class ComponentConfigurationTreeImpl extends TreeImpl implements ComponentConfigurationTree {

  private final VhdlInternalSyntaxToken forKeyword;
  private final ComponentSpecificationTree specification;
  private final @Nullable BindingIndicationTree bindingIndication;
  /**
   * Stored apart from bindingIndication, and each of the two slots is checked for null on its own
   * when the children are listed.
   */
  private final @Nullable VhdlInternalSyntaxToken bindingSemicolon;
  private final List<PslVunitBindingTree> verificationUnitBindings;
  /**
   * The nested block configuration, reached through the children like every other part.
   */
  private final @Nullable BlockConfigurationTree blockConfiguration;
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endForKeyword;
  private final VhdlInternalSyntaxToken semicolon;

  public ComponentConfigurationTreeImpl(
    VhdlInternalSyntaxToken forKeyword,
    ComponentSpecificationTree specification,
    @Nullable BindingIndicationTree bindingIndication,
    @Nullable VhdlInternalSyntaxToken bindingSemicolon,
    List<PslVunitBindingTree> verificationUnitBindings,
    @Nullable BlockConfigurationTree blockConfiguration,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endForKeyword,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.COMPONENT_CONFIGURATION);
    this.forKeyword = forKeyword;
    this.specification = specification;
    this.bindingIndication = bindingIndication;
    this.bindingSemicolon = bindingSemicolon;
    this.verificationUnitBindings = verificationUnitBindings;
    this.blockConfiguration = blockConfiguration;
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
    return Kind.COMPONENT_CONFIGURATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For "for u1 : comp use entity work.e; end for;" the children are "for", the specification,
    // the binding, its semicolon, "end", "for" and the semicolon, seven in all. An empty vunit
    // list adds nothing.
    return Iterables.concat(
      Collections.singleton(forKeyword),
      Collections.singleton(specification),
      bindingIndication != null ? Collections.singleton(bindingIndication) : Collections.emptyList(),
      bindingSemicolon != null ? Collections.singleton(bindingSemicolon) : Collections.emptyList(),
      verificationUnitBindings,
      blockConfiguration != null ? Collections.singleton(blockConfiguration) : Collections.emptyList(),
      Collections.singleton(endKeyword),
      Collections.singleton(endForKeyword),
      Collections.singleton(semicolon));
  }
}
