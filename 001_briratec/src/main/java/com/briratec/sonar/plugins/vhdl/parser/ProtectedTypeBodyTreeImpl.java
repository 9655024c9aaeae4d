/*
 * Syntax node for a protected type body: an opening keyword pair, the declarative items, then the
 * end keyword, a repeated keyword pair and an optional trailing name. Only the item list has an
 * accessor. Every token is stored solely so that children can replay the whole construct in source
 * order for generic walks. Visitors dispatch through visitProtectedTypeBody.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class ProtectedTypeBodyTreeImpl extends TreeImpl implements ProtectedTypeBodyTree {

  VhdlInternalSyntaxToken protectedKeyword;
  VhdlInternalSyntaxToken bodyKeyword;
  /**
   * Exposed as-is by statements(), possibly null; children substitutes an empty list when it is
   * null.
   */
  List<ProtectedTypeBodyDeclarativeItemTree> statements;
  VhdlInternalSyntaxToken endKeyword;
  VhdlInternalSyntaxToken protectedKeyword2;
  VhdlInternalSyntaxToken bodyKeyword2;
  /**
   * Null when no name follows the closing keywords; children then omits it.
   */
  SimpleNameTree optionalLabel;

  public ProtectedTypeBodyTreeImpl(VhdlInternalSyntaxToken protectedKeyword, VhdlInternalSyntaxToken bodyKeyword,
                                 List<ProtectedTypeBodyDeclarativeItemTree> statements, VhdlInternalSyntaxToken endKeyword,
                                 VhdlInternalSyntaxToken protectedKeyword2, VhdlInternalSyntaxToken bodyKeyword2, SimpleNameTree optionalLabel) {
    super(Kind.PROTECTED_TYPE_BODY);
    this.protectedKeyword = protectedKeyword;
    this.bodyKeyword = bodyKeyword;
    this.statements = statements;
    this.endKeyword = endKeyword;
    this.protectedKeyword2 = protectedKeyword2;
    this.bodyKeyword2 = bodyKeyword2;
    this.optionalLabel = optionalLabel;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProtectedTypeBody(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROTECTED_TYPE_BODY;
  }

  @Override
  public List<ProtectedTypeBodyDeclarativeItemTree> statements() {
    return statements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Only the item list and the trailing name are null-guarded. E.g. a body with no items and no
    // name yields exactly five children, all keyword tokens.
    return Iterables.concat(
      Collections.singleton(protectedKeyword),
      Collections.singleton(bodyKeyword),
      (statements != null) ? statements : Collections.emptyList(),
      Collections.singleton(endKeyword),
      Collections.singleton(protectedKeyword2),
      Collections.singleton(bodyKeyword2),
      (optionalLabel != null) ? Collections.singleton(optionalLabel) : Collections.emptyList()
    );
  }

}
