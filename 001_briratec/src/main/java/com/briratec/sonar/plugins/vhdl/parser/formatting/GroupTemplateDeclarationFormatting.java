package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.GroupTemplateDeclarationTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Layout rules for {@code GroupTemplateDeclarationTree}: parts of the declaration are joined onto
 * single lines, and the {@code is} keywords of consecutive declarations are aligned.
 */
public final class GroupTemplateDeclarationFormatting {
  private GroupTemplateDeclarationFormatting() {
  }

  /**
   * Joins the tokens before the first entity class entry onto one line, and the tokens from the
   * closing parenthesis onward onto one line.
   */
  static void reflow(GroupTemplateDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (tree.entityClassEntryNameList() != null && !tree.entityClassEntryNameList().isEmpty()) {
      // The first entry's offset ends the joined header.
      JoinedLine.join(JoinedLine.tokensUntil(tree,
        tree.entityClassEntryNameList().get(0).fromIndex()), source, edits);
    }
    VhdlInternalSyntaxToken close = closeParenthesis(tree);
    if (close != null) {
      JoinedLine.join(JoinedLine.tokensFrom(tree, close.fromIndex()), source, edits);
    }
  }

  /**
   * The line hosting the {@code is} keyword, or {@code null} when it is not on the line of the
   * declaration's first token.
   */
  static Integer alignedLine(GroupTemplateDeclarationTree tree) {
    VhdlInternalSyntaxToken is = keyword(tree);
    if (is == null || !(tree.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return null;
    }
    // The `is` must share the line of the declaration's first token, not of a particular keyword.
    if (first.line() != is.line()) {
      return null;
    }
    return is.line();
  }

  /** Aligns the {@code is} keywords of consecutive declarations onto the longest designator. */
  static void align(List<VhdlTree> groups, String source, LineEdits edits) {
    record Measured(VhdlTree tree, int line) {
    }
    List<Measured> measured = new ArrayList<>();
    int column = 0;
    for (VhdlTree tree : groups) {
      if (!(tree instanceof GroupTemplateDeclarationTree group)) {
        // Any item that is not a group template cancels alignment for the whole run.
        return;
      }
      VhdlInternalSyntaxToken is = keyword(group);
      if (is == null) {
        continue;
      }
      String line = TrailingComments.collapsedLine(source, is.line(), group);
      int at = Markers.keywordAt(line, is.text(), 0);
      if (at < 0) {
        continue;
      }
      // Two templates on one line cannot both move the same keyword, so the run is abandoned.
      for (Measured earlier : measured) {
        if (earlier.line == is.line()) {
          // Two declarations on one line cannot both move the same keyword.
          return;
        }
      }
      // The widest designator sets the column. For "group g" (7) and "group gg" (8) every `is`
      // starts at index 9.
      column = Math.max(column, line.substring(0, at).stripTrailing().length());
      measured.add(new Measured(group, is.line()));
    }
    if (measured.size() < 2) {
      return;
    }
    int aligned = column;
    int codeWidth = 0;
    // Widths are taken after alignment, so trailing comments start at one common column.
    for (Measured item : measured) {
      String collapsed = TrailingComments.collapsedLine(source, item.line, item.tree);
      codeWidth = Math.max(codeWidth, TrailingComments.codeWidth(apply(collapsed, aligned)));
    }
    int commentAt = codeWidth;
    Function<String, String> rewrite =
      line -> TrailingComments.pad(apply(line, aligned), commentAt);
    for (Measured item : measured) {
      // A line already holding a rewrite from another rule keeps it.
      edits.putIfAbsent(item.line, rewrite);
    }
  }

  /**
   * Pads {@code line} so its {@code is} keyword starts at {@code column} on the canonical
   * {@code name is ...} single-space form.
   */
  private static String apply(String line, int column) {
    int at = Markers.keywordAt(line, "is", 0);
    if (at < 0) {
      return line;
    }
    String name = line.substring(0, at).stripTrailing();
    String isWord = line.substring(at, at + 2);
    String rest = line.substring(at + 2).stripLeading();
    StringBuilder out = new StringBuilder(name);
    // A designator longer than the column gets only the single space before `is`.
    out.append(" ".repeat(Math.max(0, column - name.length())));
    out.append(' ').append(isWord);
    if (!rest.isEmpty()) {
      out.append(' ').append(rest);
    }
    return out.toString();
  }

  /**
   * Returns the first non-EOF `is` of the template, or null.
   */
  private static VhdlInternalSyntaxToken keyword(GroupTemplateDeclarationTree tree) {
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (token instanceof VhdlInternalSyntaxToken internal
        && !internal.isEOF()
        && internal.getGrammarRuleKey() == VhdlKeyword.IS) {
        return internal;
      }
    }
    return null;
  }

  private static VhdlInternalSyntaxToken closeParenthesis(GroupTemplateDeclarationTree tree) {
    if (!(tree instanceof TreeImpl impl)) {
      return null;
    }
    for (VhdlTree child : impl.getChildren()) {
      if (child instanceof VhdlInternalSyntaxToken token && ")".equals(token.text())) {
        return token;
      }
    }
    return null;
  }
}
