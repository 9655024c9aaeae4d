/*
 * Stores a configuration specification: "for", the instantiation list, a colon, the component
 * name, a binding indication and a semicolon, optionally followed by "end for;". It exposes no
 * part accessors beyond kind(). A visitor reaches its contents only through accept(), which passes
 * the visitor on to each child from the inherited getChildren().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Configuration specification "for instantiation_list : component_name binding; [end for;]".
 */
public class ConfigurationSpecificationTreeImpl extends TreeImpl implements ConfigurationSpecificationTree {

  private final VhdlInternalSyntaxToken forKeyword;
  /**
   * Typed as a general VhdlTree, so any tree kind can fill this position.
   */
  private final VhdlTree instantiationList;
  private final VhdlInternalSyntaxToken colon;
  private final NameTree componentName;
  private final BindingIndicationTree bindingIndication;
  private final VhdlInternalSyntaxToken semicolon;
  /**
   * The three trailing tokens of "end for;" are each nullable and are checked separately in
   * children().
   */
  private final @Nullable VhdlInternalSyntaxToken endKeyword;
  private final @Nullable VhdlInternalSyntaxToken endForKeyword;
  private final @Nullable VhdlInternalSyntaxToken endSemicolon;

  public ConfigurationSpecificationTreeImpl(
    VhdlInternalSyntaxToken forKeyword,
    VhdlTree instantiationList,
    VhdlInternalSyntaxToken colon,
    NameTree componentName,
    BindingIndicationTree bindingIndication,
    VhdlInternalSyntaxToken semicolon,
    @Nullable VhdlInternalSyntaxToken endKeyword,
    @Nullable VhdlInternalSyntaxToken endForKeyword,
    @Nullable VhdlInternalSyntaxToken endSemicolon) {
    super(Kind.CONFIGURATION_SPECIFICATION);
    this.forKeyword = forKeyword;
    this.instantiationList = instantiationList;
    this.colon = colon;
    this.componentName = componentName;
    this.bindingIndication = bindingIndication;
    this.semicolon = semicolon;
    this.endKeyword = endKeyword;
    this.endForKeyword = endForKeyword;
    this.endSemicolon = endSemicolon;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Each child runs its own accept, so the names and the binding indication are still dispatched
    // even though this node has no callback.
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.CONFIGURATION_SPECIFICATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each optional token is dropped on its own when null. "for all : c use entity work.e;" yields
    // six children without the end part and nine with "end for;".
    return Iterables.concat(
      Collections.singleton(forKeyword),
      Collections.singleton(instantiationList),
      Collections.singleton(colon),
      Collections.singleton(componentName),
      Collections.singleton(bindingIndication),
      Collections.singleton(semicolon),
      endKeyword != null ? Collections.singleton(endKeyword) : Collections.emptyList(),
      endForKeyword != null ? Collections.singleton(endForKeyword) : Collections.emptyList(),
      endSemicolon != null ? Collections.singleton(endSemicolon) : Collections.emptyList());
  }
}
