/*
 * Syntax-tree node for a subprogram body, holding every part in source order: specification, is,
 * declarative items, begin, statements, end, an optional subprogram kind keyword, an optional
 * designator and the semicolon. The constructor only stores them. The accessors expose the
 * specification and the optional parts. The is, begin, end and semicolon tokens are reachable only
 * through children(). Visitors dispatch through visitSubprogramBody.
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

public class SubprogramBodyTreeImpl extends TreeImpl implements SubprogramBodyTree {

  private final SubprogramSpecificationTree specification;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Null when the body declares nothing; children() then adds no items at this position.
   */
  private final @Nullable List<SubprogramDeclarativeItemTree> declarativePart;
  private final VhdlInternalSyntaxToken beginKeyword;
  /**
   * Null when no statements were parsed between begin and end.
   */
  private final @Nullable SequenceOfStatementsTree statementPart;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The keyword that may repeat after end; it is null when absent, and so is the designator that
   * follows it.
   */
  private final @Nullable VhdlInternalSyntaxToken kindOfSubprogram;
  private final @Nullable VhdlInternalSyntaxToken designator;
  private final VhdlInternalSyntaxToken semiPunc;

  public SubprogramBodyTreeImpl(final SubprogramSpecificationTree specification, final VhdlInternalSyntaxToken isKeyword,
                                final @Nullable List<SubprogramDeclarativeItemTree> declarativePart, final VhdlInternalSyntaxToken beginKeyword,
                                final @Nullable SequenceOfStatementsTree statementPart, final VhdlInternalSyntaxToken endKeyword,
                                final @Nullable VhdlInternalSyntaxToken kindOfSubprogram, final @Nullable VhdlInternalSyntaxToken designator, final VhdlInternalSyntaxToken semiPunc) {

    super(Kind.SUBPROGRAM_BODY);
    this.specification = specification;
    this.isKeyword = isKeyword;
    this.declarativePart = declarativePart;
    this.beginKeyword = beginKeyword;
    this.statementPart = statementPart;
    this.endKeyword = endKeyword;
    this.kindOfSubprogram = kindOfSubprogram;
    this.designator = designator;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSubprogramBody(this);
  }

  @Override
  public Kind kind() {
    return Kind.SUBPROGRAM_BODY;
  }

  @Override
  public SubprogramSpecificationTree specification() {
    return this.specification;
  }

  @Override
  public @Nullable List<SubprogramDeclarativeItemTree> declarativePart() {
    return this.declarativePart;
  }

  @Override
  public @Nullable SequenceOfStatementsTree statementPart() {
    return this.statementPart;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken kindOfSubprogram() {
    return this.kindOfSubprogram;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken designator() {
    return this.designator;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Splices the declarative items in directly, so each item becomes its own child, and skips
    // every null optional. For example, a body with two declarations, one statement sequence and
    // no trailing keyword or designator yields eight children.
    return Iterables.concat(
      Collections.singleton(specification),
      Collections.singleton(isKeyword),
      declarativePart != null ? declarativePart : Collections.emptyList(),
      Collections.singleton(beginKeyword),
      statementPart != null ? Collections.singleton(statementPart) : Collections.emptyList(),
      Collections.singleton(endKeyword),
      kindOfSubprogram != null ? Collections.singleton(kindOfSubprogram) : Collections.emptyList(),
      designator != null ? Collections.singleton(designator) : Collections.emptyList(),
      Collections.singleton(semiPunc));
  }

}
