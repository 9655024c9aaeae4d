/*
 * Syntax node for a whole process statement, from an optional label through the closing semicolon.
 * The parser passes each token and subtree in source order, wrapping some optional ones in
 * Optional. The constructor unwraps these into nullable fields, and children replays the fields in
 * that same order while skipping absent ones. The sensitivity slot holds either a sensitivity list
 * or some other tree, and sensitivity() and hasAllAsSensitivity() split those two cases for
 * callers.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class ProcessStatementTreeImpl extends TreeImpl implements ProcessStatementTree {

  /**
   * Null when the process is unlabelled; it arrives as a nullable value rather than an Optional.
   */
  private final @Nullable
  IdentifierColonTree label;
  /**
   * Token before the statement keyword; null when absent.
   */
  private final @Nullable
  VhdlInternalSyntaxToken beginPostponedKeyword;
  private final VhdlInternalSyntaxToken beginStatementKeyword;
  private final @Nullable
  VhdlInternalSyntaxToken openParenthesis;
  /**
   * Not annotated nullable, yet children and both sensitivity accessors test it for null, so a
   * process without a sensitivity clause may store null here. It is typed VhdlTree because it
   * holds either a list or a node of another kind.
   */
  private final VhdlTree sensitivity;
  private final @Nullable
  VhdlInternalSyntaxToken closeParenthesis;
  private final @Nullable
  VhdlInternalSyntaxToken isKeyword;
  /**
   * Null when the parser passed an empty Optional; declarativePart() returns that null unchanged.
   */
  private final @Nullable
  ProcessDeclarativePartTree declarativePart;
  private final VhdlInternalSyntaxToken beginKeyword;
  private final ProcessStatementPartTree statementPart;
  private final VhdlInternalSyntaxToken endKeyword;
  private final @Nullable
  VhdlInternalSyntaxToken endPostponedKeyword;
  private final VhdlInternalSyntaxToken endStatementKeyword;
  private final @Nullable
  IdentifierTree endLabel;
  private final VhdlInternalSyntaxToken semicolon;

  public ProcessStatementTreeImpl(@Nullable IdentifierColonTree label,
                                  Optional<VhdlInternalSyntaxToken> beginPostponedKeyword,
                                  VhdlInternalSyntaxToken beginStatementKeyword,
                                  @Nullable VhdlInternalSyntaxToken openParenthesis,
                                  VhdlTree sensitivity,
                                  @Nullable VhdlInternalSyntaxToken closeParenthesis,
                                  Optional<VhdlInternalSyntaxToken> isKeyword,
                                  Optional<ProcessDeclarativePartTree> declarativePartTree,
                                  VhdlInternalSyntaxToken beginKeyword,
                                  ProcessStatementPartTree statementPartTree,
                                  VhdlInternalSyntaxToken endKeyword,
                                  Optional<VhdlInternalSyntaxToken> endPostponedKeyword,
                                  VhdlInternalSyntaxToken endStatementKeyword,
                                  Optional<VhdlInternalSyntaxToken> endLabel,
                                  VhdlInternalSyntaxToken semicolon) {
    super(VhdlTree.Kind.PROCESS_STATEMENT);
    this.label = label;
    // Absent Optionals become null so that children can skip them with a plain null check.
    this.beginPostponedKeyword = beginPostponedKeyword.isPresent() ? beginPostponedKeyword.get() : null;
    this.beginStatementKeyword = beginStatementKeyword;
    this.openParenthesis = openParenthesis;
    this.sensitivity = sensitivity;
    this.closeParenthesis = closeParenthesis;
    this.isKeyword = isKeyword.isPresent() ? isKeyword.get() : null;
    this.declarativePart = (declarativePartTree.isPresent()) ? declarativePartTree.get() : null;
    this.beginKeyword = beginKeyword;
    this.statementPart = statementPartTree;
    this.endKeyword = endKeyword;
    this.endPostponedKeyword = endPostponedKeyword.isPresent() ? endPostponedKeyword.get() : null;
    this.endStatementKeyword = endStatementKeyword;
    // The end label arrives as a raw token and is wrapped in an IdentifierTreeImpl here, so
    // endLabel() returns a tree node rather than the token.
    this.endLabel = endLabel.isPresent() ? new IdentifierTreeImpl(endLabel.get()) : null;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProcessStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROCESS_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {

    // The order must match the source. E.g. a process with a parenthesised sensitivity list and no
    // label, postponed token, is keyword, declarative part or end label yields nine children:
    // statement keyword, open parenthesis, sensitivity, close parenthesis, begin, statement part,
    // end, end statement keyword, semicolon.
    return Iterables.concat(
      (label != null) ? Collections.singleton(label) : Collections.emptyList(),
      (beginPostponedKeyword != null) ? Collections.singleton(beginPostponedKeyword) : Collections.emptyList(),
      Collections.singleton(beginStatementKeyword),
      (openParenthesis != null) ? Collections.singleton(openParenthesis) : Collections.emptyList(),
      (sensitivity != null) ? Collections.singleton(sensitivity) : Collections.emptyList(),
      (closeParenthesis != null) ? Collections.singleton(closeParenthesis) : Collections.emptyList(),
      (isKeyword != null) ? Collections.singleton(isKeyword) : Collections.emptyList(),
      (declarativePart != null) ? Collections.singleton(declarativePart) : Collections.emptyList(),
      Collections.singleton(beginKeyword),
      Collections.singleton(statementPart),
      Collections.singleton(endKeyword),
      (endPostponedKeyword != null) ? Collections.singleton(endPostponedKeyword) : Collections.emptyList(),
      Collections.singleton(endStatementKeyword),
      (endLabel != null) ? Collections.singleton(endLabel) : Collections.emptyList(),
      Collections.singleton(semicolon)
    );
  }

  @Override
  public VhdlInternalSyntaxToken beginStatementKeyword() {
    return beginStatementKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public @Nullable
  VhdlInternalSyntaxToken endStatementKeyword() {
    return endStatementKeyword;
  }

  @Override
  public @Nullable
  VhdlInternalSyntaxToken isKeyword() {
    return isKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken beginKeyword() {
    return beginKeyword;
  }

  @Override
  public @Nullable
  IdentifierColonTree label() {
    return label;
  }

  @Override
  public @Nullable
  IdentifierTree endLabel() {
    return endLabel;
  }

  @Override
  public @Nullable
  SensitivityListTree sensitivity() {
    // Only a node of kind SENSITIVITY_LIST is returned; a stored node of any other kind yields
    // null, as does a missing one.
    if (sensitivity != null && sensitivity.is(VhdlTree.Kind.SENSITIVITY_LIST)) {
      return (SensitivityListTree) sensitivity;
    }
    return null;
  }

  @Override
  public boolean hasAllAsSensitivity() {
    // True exactly when a sensitivity node exists but is not a list, so among non-null values it
    // is the complement of sensitivity(); with null, both report absence.
    return sensitivity != null && !sensitivity.is(VhdlTree.Kind.SENSITIVITY_LIST);
  }

  @Override
  public ProcessDeclarativePartTree declarativePart() {
    return declarativePart;
  }

  @Override
  public ProcessStatementPartTree statementPart() {
    return statementPart;
  }
}
