/*
 * Walks a syntax tree depth first and appends zero-width edits that insert a newline before tokens
 * that should begin a line. Those tokens are the structural keywords and the first token of each
 * statement, declaration or clause. The first-token rule skips trees inside generic or port
 * clauses and maps, and inside subprogram specifications. A set of offsets shared across the walk,
 * together with a scan of the edits already in the list, keeps two breaks from landing at one
 * offset.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.DeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.SequentialStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Inserts line breaks so that statements, declarations, clauses and the
 * structural keywords ({@code begin}, {@code end}, {@code else}, {@code elsif},
 * case {@code when}) start their own line.
 */
final class LineLayout {

  private LineLayout() {
  }

  /**
   * A fresh offset set is made per call, so breaks are deduplicated within one walk; edits from
   * earlier passes are seen only through alreadyBroken.
   */
  static void reflow(VhdlTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    walk(tree, source, edits, new HashSet<>());
  }

  private static void walk(VhdlTree tree, String source, List<ParenthesisLayout.Edit> edits, Set<Integer> inserted) {
    // A token that opens a structural line gets the break itself. Otherwise a line-owning tree
    // breaks before its first token. Children are visited in either case, so nested statements get
    // their own breaks.
    if (tree instanceof VhdlSyntaxToken token && startsStructuralLine(token)) {
      insertBreak(token, source, edits, inserted);
    } else if (ownsLine(tree) && !insideParenthesisLayout(tree) && !insideProcedureParameters(tree)
      && tree.firstToken() instanceof VhdlSyntaxToken first) {
      insertBreak(first, source, edits, inserted);
    }
    if (tree instanceof TreeImpl impl) {
      for (VhdlTree child : impl.getChildren()) {
        walk(child, source, edits, inserted);
      }
    }
  }

  // Statements, declarations and clauses start their own line; a conditional
  // signal assignment directly inside a concurrent signal assignment statement
  // does not.
  private static boolean ownsLine(VhdlTree tree) {
    if (tree.is(VhdlTree.Kind.CONDITIONAL_SIGNAL_ASSIGNMENT)
      && tree.parent() != null
      && tree.parent().is(VhdlTree.Kind.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT)) {
      return false;
    }
    return tree instanceof SequentialStatementTree
      || tree instanceof ConcurrentStatementTree
      || tree instanceof DeclarationTree
      || tree instanceof UseClauseTree
      || tree instanceof LibraryClauseTree;
  }

  private static boolean insideParenthesisLayout(VhdlTree tree) {
    // Starts at the tree itself, so a generic or port clause or map is skipped by the first-token
    // rule, along with every tree below it.
    for (VhdlTree node = tree; node != null; node = node.parent()) {
      if (node.isOneOf(VhdlTree.Kind.GENERIC_CLAUSE, VhdlTree.Kind.PORT_CLAUSE,
        VhdlTree.Kind.GENERIC_MAP_ASPECT, VhdlTree.Kind.PORT_MAP_ASPECT)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The search begins at the parent, so the specification's own kind does not count.
   */
  private static boolean insideProcedureParameters(VhdlTree tree) {
    // True for trees nested in a procedure or function specification.
    for (VhdlTree node = tree.parent(); node != null; node = node.parent()) {
      if (node.isOneOf(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE,
        VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)) {
        return true;
      }
    }
    return false;
  }

  private static boolean startsStructuralLine(VhdlSyntaxToken token) {
    if (!(token instanceof TreeImpl tree)) {
      return false;
    }
    GrammarRuleKey key = tree.getGrammarRuleKey();
    // begin and end break under any parent.
    if (key == VhdlKeyword.BEGIN || key == VhdlKeyword.END) {
      return true;
    }
    VhdlTree parent = token.parent();
    if (parent == null) {
      return false;
    }
    // else and elsif break only inside if and generate statements, so the else of a conditional
    // assignment such as "a <= b when c else d" stays inline.
    if (key == VhdlKeyword.ELSE || key == VhdlKeyword.ELSIF) {
      return parent.isOneOf(VhdlTree.Kind.IF_STATEMENT, VhdlTree.Kind.ELSIF_STATEMENT,
        VhdlTree.Kind.IF_GENERATE_STATEMENT, VhdlTree.Kind.ELSIF_GENERATE_STATEMENT,
        VhdlTree.Kind.ELSE_GENERATE_STATEMENT);
    }
    if (key == VhdlKeyword.WHEN) {
      // Only the when of a case alternative starts a line; any other when stays inline.
      return parent.is(VhdlTree.Kind.CASE_STATEMENT_ALTERNATIVE);
    }
    return false;
  }

  private static void insertBreak(VhdlSyntaxToken token, String source, List<ParenthesisLayout.Edit> edits,
                                  Set<Integer> inserted) {
    if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
      return;
    }
    int index = internal.fromIndex();
    // Offset 0 already starts the file. An offset seen earlier in this walk, or already ended by a
    // newline-ending edit, is skipped.
    if (index <= 0 || alreadyBroken(edits, index) || !inserted.add(index)) {
      return;
    }
    // lastIndexOf returns -1 when there is no earlier newline, which gives a line start of 0.
    int lineStart = source.lastIndexOf('\n', index - 1) + 1;
    // The offset is dropped from the set again when no break is added, so the set holds only
    // offsets where this walk inserted one.
    if (source.substring(lineStart, index).isBlank()) {
      // The token is already the first one of its line.
      inserted.remove(index);
      return;
    }
    edits.add(new ParenthesisLayout.Edit(index, index, "\n"));
  }

  /**
   * Matches edits that end exactly at the offset and whose text ends in a newline. One example is
   * the edit JoinedLine.join makes when a trailing line comment forces the next token onto a new
   * line.
   */
  private static boolean alreadyBroken(List<ParenthesisLayout.Edit> edits, int index) {
    for (ParenthesisLayout.Edit edit : edits) {
      if (edit.end() == index && edit.text().endsWith("\n")) {
        return true;
      }
    }
    return false;
  }
}
