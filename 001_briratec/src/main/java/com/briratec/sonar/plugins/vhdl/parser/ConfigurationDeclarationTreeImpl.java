/*
 * Models a configuration declaration: a header naming the configuration and its entity, a list of
 * declarative items, one block configuration, and the closing tokens. Accessors expose the named
 * parts, and accept() places the configuration callback between the declaration enter and leave
 * callbacks. children() flattens every stored part into source order, with each declarative item
 * as its own child.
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
 * Configuration declaration "configuration name of entity is declarations block_configuration end
 * [configuration] [name];".
 */
public class ConfigurationDeclarationTreeImpl extends TreeImpl implements ConfigurationDeclarationTree {

  private final VhdlInternalSyntaxToken configurationKeyword;
  private final IdentifierTree identifier;
  /**
   * The "of", "is" and semicolon tokens have no accessors and can only be reached through
   * children().
   */
  private final VhdlInternalSyntaxToken ofKeyword;
  private final NameTree entityName;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Kept as the passed list reference, and its items become direct children of this node.
   */
  private final List<ConfigurationDeclarativeItemTree> declarativePart;
  private final BlockConfigurationTree blockConfiguration;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The optional "configuration" after "end" has no accessor and is null when the source writes
   * only "end".
   */
  private final @Nullable VhdlInternalSyntaxToken endConfigurationKeyword;
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public ConfigurationDeclarationTreeImpl(
    VhdlInternalSyntaxToken configurationKeyword,
    IdentifierTree identifier,
    VhdlInternalSyntaxToken ofKeyword,
    NameTree entityName,
    VhdlInternalSyntaxToken isKeyword,
    List<ConfigurationDeclarativeItemTree> declarativePart,
    BlockConfigurationTree blockConfiguration,
    VhdlInternalSyntaxToken endKeyword,
    @Nullable VhdlInternalSyntaxToken endConfigurationKeyword,
    @Nullable IdentifierTree endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.CONFIGURATION_DECLARATION);
    this.configurationKeyword = configurationKeyword;
    this.identifier = identifier;
    this.ofKeyword = ofKeyword;
    this.entityName = entityName;
    this.isKeyword = isKeyword;
    this.declarativePart = declarativePart;
    this.blockConfiguration = blockConfiguration;
    this.endKeyword = endKeyword;
    this.endConfigurationKeyword = endConfigurationKeyword;
    this.endIdentifier = endIdentifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The call order matches the other declaration nodes: visitDeclaration, then
    // visitConfigurationDeclaration, then leaveDeclaration.
    visitor.visitDeclaration(this);
    visitor.visitConfigurationDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONFIGURATION_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken beginConfigurationKeyword() {
    // Returns the opening "configuration" token, not the optional one after "end", which has no
    // accessor.
    return configurationKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public NameTree entityName() {
    return entityName;
  }

  /**
   * Empty when the configuration has no declarative item.
   */
  @Override
  public List<ConfigurationDeclarativeItemTree> declarativePart() {
    return declarativePart;
  }

  @Override
  public BlockConfigurationTree blockConfiguration() {
    return blockConfiguration;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public @Nullable IdentifierTree endIdentifier() {
    return endIdentifier;
  }

  @Override
  public String humanReadableKind() {
    return "configuration";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // declarativePart is concatenated directly rather than wrapped, so each item is its own child.
    // With two use clauses and both optional end tokens absent, the sequence is configuration,
    // name, of, entity name, is, the two items, block configuration, end and semicolon, which is
    // ten children.
    return Iterables.concat(
      Collections.singleton(configurationKeyword),
      Collections.singleton(identifier),
      Collections.singleton(ofKeyword),
      Collections.singleton(entityName),
      Collections.singleton(isKeyword),
      declarativePart,
      Collections.singleton(blockConfiguration),
      Collections.singleton(endKeyword),
      endConfigurationKeyword != null ? Collections.singleton(endConfigurationKeyword) : Collections.emptyList(),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
