package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

/**
 * Choices separated by "|"; the separators are kept as children between the choices.
 */
public class ChoicesTreeImpl extends TreeImpl implements ChoicesTree {

  private final SeparatedList<ChoiceTree> choices;

  public ChoicesTreeImpl(List<ChoiceTree> choices, List<VhdlInternalSyntaxToken> separators) {
    super(Kind.CHOICES);
    this.choices = new SeparatedList<>(choices, separators);
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.CHOICES;
  }

  @Override
  public List<ChoiceTree> choices() {
    return choices.elements();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return choices.elementsAndSeparators();
  }
}
