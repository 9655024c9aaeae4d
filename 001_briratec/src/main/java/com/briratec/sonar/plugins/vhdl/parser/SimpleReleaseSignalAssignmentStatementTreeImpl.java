/*
 * Holds the parsed parts of a release signal assignment in source order: an optional label and
 * colon, the target, the assignment token, the release keyword, an optional force mode and the
 * closing semicolon. The constructor only stores them. The accessors expose the label, target,
 * release token and mode. The colon, assignment and semicolon tokens are reachable only through
 * children(). Visitors dispatch through visitSimpleReleaseSignalAssignmentStatement.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class SimpleReleaseSignalAssignmentStatementTreeImpl extends TreeImpl implements SimpleReleaseSignalAssignmentStatementTree {
  /**
   * Null for an unlabelled statement; label() then returns null and children() skips it.
   */
  private final @Nullable IdentifierTree label;
  private final @Nullable VhdlInternalSyntaxToken colonToken;
  private final TargetTree target;
  private final VhdlInternalSyntaxToken leToken;
  private final VhdlInternalSyntaxToken release;
  /**
   * Null when no force mode follows the release keyword; children() leaves it out.
   */
  private final @Nullable ForceModeTree mode;
  private final VhdlInternalSyntaxToken semicolon;

  public SimpleReleaseSignalAssignmentStatementTreeImpl(
    @Nullable final IdentifierTree label,
    @Nullable final VhdlInternalSyntaxToken colonToken,
    final TargetTree target,
    final VhdlInternalSyntaxToken leToken,
    final VhdlInternalSyntaxToken release,
    @Nullable final ForceModeTree mode,
    final VhdlInternalSyntaxToken semicolon
  ) {
    super(Kind.SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT);
    this.label = label;
    this.colonToken = colonToken;
    this.target = target;
    this.leToken = leToken;
    this.release = release;
    this.mode = mode;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSimpleReleaseSignalAssignmentStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT;
  }

  @Override
  public @Nullable IdentifierTree label() {
    return label;
  }

  @Override
  public TargetTree target() {
    return target;
  }

  @Override
  public VhdlSyntaxToken release() {
    return release;
  }

  @Override
  public @Nullable ForceModeTree mode() {
    return mode;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Concatenates the parts in source order and puts an empty list in place of each null
    // optional, so traversal never meets a null child. For example, an unlabelled statement
    // without a mode yields four children: target, assignment token, release keyword, semicolon.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colonToken != null ? Collections.singleton(colonToken) : Collections.emptyList(),
      Collections.singleton(target),
      Collections.singleton(leToken),
      Collections.singleton(release),
      mode != null ? Collections.singleton(mode) : Collections.emptyList(),
      Collections.singleton(semicolon)
    );
  }
}
