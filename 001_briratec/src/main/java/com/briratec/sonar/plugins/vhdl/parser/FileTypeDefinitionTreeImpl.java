/*
 * Syntax node for a file type definition: the "file" and "of" keywords followed by the subtype of
 * the file's elements. It has no visitor callback of its own, so visiting it simply visits those
 * three children in order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * File type definition "file of subtype".
 */
public class FileTypeDefinitionTreeImpl extends TreeImpl implements FileTypeDefinitionTree {

  private final VhdlInternalSyntaxToken fileKeyword;
  private final VhdlInternalSyntaxToken ofKeyword;
  private final SubtypeIndicationTree subtypeIndication;

  public FileTypeDefinitionTreeImpl(
    VhdlInternalSyntaxToken fileKeyword, VhdlInternalSyntaxToken ofKeyword, SubtypeIndicationTree subtypeIndication) {
    super(Kind.FILE_TYPE_DEFINITION);
    this.fileKeyword = fileKeyword;
    this.ofKeyword = ofKeyword;
    this.subtypeIndication = subtypeIndication;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Because the visitor is passed on rather than called with this node, no callback ever
    // receives the definition itself.
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.FILE_TYPE_DEFINITION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // All three parts are required, so there are always exactly three children.
    return Iterables.concat(
      Collections.singleton(fileKeyword), Collections.singleton(ofKeyword), Collections.singleton(subtypeIndication));
  }
}
