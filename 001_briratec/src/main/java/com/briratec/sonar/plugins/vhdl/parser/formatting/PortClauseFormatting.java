package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;

import java.util.List;

/**
 * Aligns and reflows the declarations in a port clause.
 */
public final class PortClauseFormatting {

  private PortClauseFormatting() {
  }

  public static void collect(PortClauseTree clause, String source, LineEdits edits) {
    // Alignment goes through the shared interface-list aligner; reflow lays the clause out
    // separately.
    InterfaceListFormatting.align(clause.ports().interfaces(), source, edits, true);
  }

  /** Lays the port clause out with one interface declaration per line. */
  static void reflow(PortClauseTree clause, String source, List<ParenthesisLayout.Edit> edits) {
    // Each interface declaration is an item, so each one gets its own line.
    ParenthesisLayout.reflow(clause, clause.ports().interfaces(), source, edits);
  }
}
