package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;

import java.util.List;

/**
 * Layout rules for a {@code GenericClauseTree}: alignment of the generics and the parenthesis
 * layout through {@link ParenthesisLayout#reflow}.
 */
public final class GenericClauseFormatting {
  private GenericClauseFormatting() {
  }

  /**
   * Aligns the generics. The last argument is false here, while a function's parameter list passes
   * true.
   */
  public static void collect(GenericClauseTree tree, String source, LineEdits edits) {
    InterfaceListFormatting.align(tree.generics().interfaces(), source, edits, false);
  }

  /**
   * Each generic is an item laid out inside the clause's parentheses.
   */
  static void reflow(GenericClauseTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    ParenthesisLayout.reflow(tree, tree.generics().interfaces(), source, edits);
  }
}
