/*
 * Holds the parsed parts of a simple waveform signal assignment in source order: an optional label
 * and colon, the target, the assignment token, an optional delay mechanism, the waveform and the
 * semicolon. Each part is stored once by the constructor and never changes. Accessors expose the
 * label, target, delay mechanism and waveform. The punctuation tokens appear only in children(),
 * which tree walkers use to visit every token. Visitors dispatch through
 * visitSimpleWaveformSignalAssignmentStatement.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class SimpleWaveformSignalAssignmentStatementTreeImpl extends TreeImpl implements SimpleWaveformSignalAssignmentStatementTree {

  /**
   * Null for an unlabelled statement; the colon is tracked separately and may be null as well.
   */
  private final @Nullable IdentifierTree label;
  private final @Nullable VhdlInternalSyntaxToken colonToken;
  private final TargetTree target;
  private final VhdlInternalSyntaxToken leToken;
  /**
   * Null when the assignment names no delay mechanism; delayMechanism() then returns null.
   */
  private final @Nullable DelayMechanismTree delayMechanism;
  private final WaveformTree waveform;
  private final VhdlInternalSyntaxToken semicolon;

  public SimpleWaveformSignalAssignmentStatementTreeImpl(
    @Nullable final IdentifierTree label,
    @Nullable final VhdlInternalSyntaxToken colonToken,
    final TargetTree target,
    final VhdlInternalSyntaxToken leToken,
    @Nullable final DelayMechanismTree delayMechanism,
    final WaveformTree waveform,
    final VhdlInternalSyntaxToken semicolon) {
    super(Kind.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT);
    this.label = label;
    this.colonToken = colonToken;
    this.target = target;
    this.leToken = leToken;
    this.delayMechanism = delayMechanism;
    this.waveform = waveform;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSimpleWaveformSignalAssignmentStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT;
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
  public @Nullable DelayMechanismTree delayMechanism() {
    return delayMechanism;
  }

  @Override
  public WaveformTree waveform() {
    return waveform;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Lists the parts in source order and swaps each null optional for an empty list, so no null
    // child is produced. For example, a labelled statement with a delay mechanism yields seven
    // children, while an unlabelled one without a delay mechanism yields four: target, assignment
    // token, waveform, semicolon.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colonToken != null ? Collections.singleton(colonToken) : Collections.emptyList(),
      Collections.singleton(target),
      Collections.singleton(leToken),
      delayMechanism != null ? Collections.singleton(delayMechanism) : Collections.emptyList(),
      Collections.singleton(waveform),
      Collections.singleton(semicolon)
    );
  }

}
