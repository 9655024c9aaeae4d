package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;

import java.util.List;

/**
 * Joins a for-generate statement's header ({@code label : for x in a to b generate}) and its closing
 * span ({@code end generate [label];}) each onto one line.
 */
public final class ForGenerateStatementFormatting {

  private ForGenerateStatementFormatting() {
  }

  /**
   * Collapses the span from the start of the statement up to where declarations/statements begin, and
   * the span from {@code end} to the end of the statement, each to one joined line.
   */
  static void reflow(ForGenerateStatementTree generate, String source, List<ParenthesisLayout.Edit> edits) {
    // Each span is joined only when its boundary is an internal token. Otherwise that span is left
    // as authored.
    var headerEnd = headerLimit(generate);
    if (headerEnd instanceof VhdlInternalSyntaxToken stop) {
      JoinedLine.join(JoinedLine.tokensUntil(generate, stop.fromIndex()), source, edits);
    }
    if (generate.endKeyword() instanceof VhdlInternalSyntaxToken end) {
      JoinedLine.join(JoinedLine.tokensFrom(generate, end.fromIndex()), source, edits);
    }
  }

  /**
   * The header stops at the first of these that exists: the first declarative item, `begin`, the
   * first concurrent statement, then `end`.
   */
  private static VhdlSyntaxToken headerLimit(ForGenerateStatementTree generate) {
    var declarative = firstToken(generate.blockDeclarativeItems());
    if (declarative != null) {
      return declarative;
    }
    if (generate.beginKeyword() != null) {
      return generate.beginKeyword();
    }
    var statement = firstToken(generate.concurrentStatements());
    if (statement != null) {
      return statement;
    }
    return generate.endKeyword();
  }

  private static VhdlSyntaxToken firstToken(List<? extends VhdlTree> trees) {
    // Only the first element is checked. If it has no first token, the result is null even when
    // later elements have tokens.
    return trees == null || trees.isEmpty() || trees.get(0).firstToken() == null ? null : trees.get(0).firstToken();
  }
}
