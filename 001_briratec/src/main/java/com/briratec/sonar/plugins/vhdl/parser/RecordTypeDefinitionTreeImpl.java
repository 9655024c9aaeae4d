/*
 * Node for "record element declarations end record [name]". The element declarations are spliced
 * straight into children, so walkers see each declaration as a child of this node and not of an
 * intermediate list node. accept hands the node to its own visitor callback, and
 * elementDeclarations returns the same list object that was given to the constructor.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Record type definition node. The element declarations are direct children; the closing name may
 * be null.
 */
public class RecordTypeDefinitionTreeImpl extends TreeImpl implements RecordTypeDefinitionTree {

  private final VhdlInternalSyntaxToken recordKeyword;
  /**
   * Stored by reference, as TreeFactory.newRecordTypeDefinition passes it, so a later change to
   * that list would show through both elementDeclarations and children.
   */
  private final List<ElementDeclarationTree> elementDeclarations;
  /**
   * The two words of "end record" are kept as two tokens, with the optional closing simple name
   * after them.
   */
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endRecordKeyword;
  private final @Nullable SimpleNameTree endName;

  public RecordTypeDefinitionTreeImpl(VhdlInternalSyntaxToken recordKeyword, List<ElementDeclarationTree> elementDeclarations,
    VhdlInternalSyntaxToken endKeyword, VhdlInternalSyntaxToken endRecordKeyword, @Nullable SimpleNameTree endName) {
    super(Kind.RECORD_TYPE_DEFINITION);
    this.recordKeyword = recordKeyword;
    this.elementDeclarations = elementDeclarations;
    this.endKeyword = endKeyword;
    this.endRecordKeyword = endRecordKeyword;
    this.endName = endName;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitRecordTypeDefinition(this);
  }

  @Override
  public Kind kind() {
    return Kind.RECORD_TYPE_DEFINITION;
  }

  @Override
  public List<ElementDeclarationTree> elementDeclarations() {
    return elementDeclarations;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The order is: record, each element declaration, end, record, and then the closing name only
    // when it is present. An empty declaration list adds nothing between record and end.
    return Iterables.concat(
      Collections.singleton(recordKeyword),
      elementDeclarations,
      Collections.singleton(endKeyword),
      Collections.singleton(endRecordKeyword),
      endName != null ? Collections.singleton(endName) : Collections.emptyList());
  }
}
