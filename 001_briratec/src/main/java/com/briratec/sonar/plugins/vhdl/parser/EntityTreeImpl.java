/*
 * Holds an entity aspect: a leading keyword token, an optional name, and an optional token for the
 * architecture identifier. Only the name has an accessor; the keyword and the architecture
 * identifier are seen only through children().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class EntityTreeImpl extends TreeImpl implements EntityTree {

  VhdlInternalSyntaxToken keyword;
  NameTree name;
  VhdlInternalSyntaxToken architectureId;

  public EntityTreeImpl(VhdlInternalSyntaxToken keyword, NameTree name, VhdlInternalSyntaxToken architectureId) {
    // The node kind is ENTITY_ASPECT, and kind() reports the same value.
    super(Kind.ENTITY_ASPECT);
    this.keyword = keyword;
    this.name = name;
    this.architectureId = architectureId;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntity(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_ASPECT;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The keyword is always the first child. The name and the architecture identifier follow only
    // when they are non-null, so a keyword alone gives a single child.
    return Iterables.concat(Collections.singleton(keyword),
                            name != null ? Collections.singleton(name) : Collections.<NameTree>emptyList(),
                            architectureId != null ? Collections.singleton(architectureId) : Collections.<VhdlInternalSyntaxToken>emptyList());
  }

}
