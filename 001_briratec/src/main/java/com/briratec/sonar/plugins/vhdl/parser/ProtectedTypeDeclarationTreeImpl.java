/*
 * Syntax tree node for a VHDL protected type body. It holds the protected keyword, an optional
 * generic clause, an optional generic map with its semicolon, the declarative items, the end
 * keywords and an optional closing label. The parser passes every piece to the constructor, and
 * visitors reach the node through accept. children() lays the pieces out in source order for
 * generic tree walks and leaves out optional pieces that are null.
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

public class ProtectedTypeDeclarationTreeImpl extends TreeImpl implements ProtectedTypeDeclarationTree {

  /**
   * The fields are package-private and not final, so code in this package can reassign them after
   * construction; children() uses whatever they hold when it is called.
   */
  VhdlInternalSyntaxToken protectedKeyword;
  @Nullable GenericClauseTree genericClause;
  @Nullable GenericMapTree genericMap;
  @Nullable VhdlInternalSyntaxToken genericMapSemicolon;
  List<ProtectedTypeDeclarationItemTree> statements;
  VhdlInternalSyntaxToken endKeyword;
  VhdlInternalSyntaxToken endProtectedKeyword;
  @Nullable SimpleNameTree optionalLabel;

  public ProtectedTypeDeclarationTreeImpl(VhdlInternalSyntaxToken protectedKeyword, GenericClauseTree genericClause, GenericMapTree genericMap,
    VhdlInternalSyntaxToken genericMapSemicolon, List<ProtectedTypeDeclarationItemTree> statements, VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endProtectedKeyword, SimpleNameTree optionalLabel) {
    // The kind given to the superclass must stay the same as the one kind() returns.
    super(Kind.PROTECTED_TYPE_DEFINITION);
    this.protectedKeyword = protectedKeyword;
    this.genericClause = genericClause;
    this.genericMap = genericMap;
    this.genericMapSemicolon = genericMapSemicolon;
    this.statements = statements;
    this.endKeyword = endKeyword;
    this.endProtectedKeyword = endProtectedKeyword;
    this.optionalLabel = optionalLabel;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProtectedTypeDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROTECTED_TYPE_DEFINITION;
  }

  @Override
  public List<ProtectedTypeDeclarationItemTree> statements() {
    return statements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Iterables.concat returns a lazy view, so the statements list is read at iteration time and
    // later changes to it show up; a null list counts as empty. For example, a body with two items
    // and no generics or label gives the protected token, the two items, then the end token and
    // the closing protected token.
    return Iterables.concat(
      Collections.singleton(protectedKeyword),
      (genericClause != null) ? Collections.singleton(genericClause) : Collections.emptyList(),
      (genericMap != null) ? Collections.singleton(genericMap) : Collections.emptyList(),
      (genericMapSemicolon != null) ? Collections.singleton(genericMapSemicolon) : Collections.emptyList(),
      (statements != null) ? statements : Collections.emptyList(),
      Collections.singleton(endKeyword),
      Collections.singleton(endProtectedKeyword),
      (optionalLabel != null) ? Collections.singleton(optionalLabel) : Collections.emptyList()
    );
  }
}
