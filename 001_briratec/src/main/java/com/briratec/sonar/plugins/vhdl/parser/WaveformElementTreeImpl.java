/*
 * Represents one element of a VHDL waveform: a value expression or the null keyword, optionally
 * followed by after and a time expression. The null flag is computed once in the constructor and
 * exposed alongside the expressions.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class WaveformElementTreeImpl extends TreeImpl implements WaveformElementTree {
  VhdlTree valueExpression;
  boolean valueExpressionIsNull;
  VhdlInternalSyntaxToken nullKeyword;
  /**
   * The after keyword has no accessor and appears only in children.
   */
  VhdlInternalSyntaxToken afterKeyword;
  VhdlTree timeExpression;

  public WaveformElementTreeImpl(VhdlTree valueExpression, VhdlInternalSyntaxToken nullKeyword, VhdlInternalSyntaxToken afterKeyword,
                                 VhdlTree timeExpression) {
    super(Kind.WAVEFORM_ELEMENT);
    this.valueExpression = valueExpression;
    this.nullKeyword = nullKeyword;
    // The flag depends only on whether a null keyword token was passed, not on valueExpression;
    // for "null after 5 ns" it is true.
    this.valueExpressionIsNull = (nullKeyword != null);
    this.afterKeyword = afterKeyword;
    this.timeExpression = timeExpression;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitWaveformElement(this);
  }

  @Override
  public Kind kind() {
    return Kind.WAVEFORM_ELEMENT;
  }

  @Override
  public VhdlTree valueExpression() {
    return valueExpression;
  }

  @Override
  public boolean valueExpressionIsNull() {
    return valueExpressionIsNull;
  }

  @Override
  public VhdlTree timeExpression() {
    return timeExpression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Absent parts are left out, so children holds between zero and four entries, in source order.
    return Iterables.concat(
      valueExpression != null ? Collections.singleton(valueExpression) : Collections.emptyList(),
      nullKeyword != null ? Collections.singleton(nullKeyword) : Collections.emptyList(),
      afterKeyword != null ? Collections.singleton(afterKeyword) : Collections.emptyList(),
      timeExpression != null ? Collections.singleton(timeExpression) : Collections.emptyList()
    );
  }
}
