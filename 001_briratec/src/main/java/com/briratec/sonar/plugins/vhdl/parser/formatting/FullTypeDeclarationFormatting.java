package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.TypeDefinitionTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Layout rules for {@code FullTypeDeclarationTree}: joins a {@code type} declaration (or only its
 * header) onto a single line and aligns the {@code is} keywords of consecutive declarations.
 */
public final class FullTypeDeclarationFormatting {
  private FullTypeDeclarationFormatting() {
  }

  /**
   * Joins a {@code type} declaration onto a single line, keeping trailing comments. A declaration
   * whose type definition contains an {@code end} keyword only has its header joined, up to the
   * first token of the type definition, without touching the body.
   */
  static void reflow(FullTypeDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // Tokens that are not VhdlInternalSyntaxToken have no source offset, so there is nothing to
    // edit.
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return;
    }
    // A definition containing `end` keeps its body lines, so only the header is joined.
    if (keepsItsOwnLines(tree.typeDefinition())) {
      joinHeader(tree, source, edits);
      return;
    }
    if (!(tree.lastToken() instanceof VhdlInternalSyntaxToken last)) {
      return;
    }
    int start = first.fromIndex();
    // The end offset is exclusive: a `;` token at offset 120 gives end 121.
    int end = last.fromIndex() + last.text().length();
    String slice = source.substring(start, end);
    String joined = ParenthesisLayout.joinKeepingTrailingComments(slice);
    // An edit is recorded only when the text changes, so an already joined declaration adds
    // nothing.
    if (!joined.equals(slice)) {
      edits.add(new ParenthesisLayout.Edit(start, end, joined));
    }
  }

  /** The line hosting the {@code is} of an alignable {@code type} declaration, or {@code null}. */
  static Integer alignedLine(FullTypeDeclarationTree tree) {
    VhdlInternalSyntaxToken is = keyword(tree);
    if (is == null || !(tree.typeKeyword() instanceof VhdlInternalSyntaxToken type)) {
      return null;
    }
    // Only a declaration whose `is` shares the line of `type` takes part in alignment.
    if (type.line() != is.line()) {
      return null;
    }
    return is.line();
  }

  /** Aligns the {@code is} keywords of consecutive {@code type} declarations. */
  static void align(List<VhdlTree> types, String source, LineEdits edits) {
    record Measured(VhdlTree tree, int line) {
    }
    List<Measured> measured = new ArrayList<>();
    int column = 0;
    for (VhdlTree tree : types) {
      // A single item that is not a type declaration cancels alignment for the whole run.
      if (!(tree instanceof FullTypeDeclarationTree type)) {
        return;
      }
      VhdlInternalSyntaxToken is = keyword(type);
      if (is == null) {
        // Declarations without `is` are skipped but do not end the run.
        continue;
      }
      String line = TrailingComments.collapsedLine(source, is.line(), type);
      int at = Markers.keywordAt(line, is.text(), 0);
      if (at < 0) {
        continue;
      }
      for (Measured earlier : measured) {
        if (earlier.line == is.line()) {
          // Two declarations on one line cannot both move the same keyword.
          return;
        }
      }
      // The column is the widest code before `is`. For "type a" (6) and "type bcd" (8) it is 8, so
      // after one space every `is` starts at index 9.
      column = Math.max(column, line.substring(0, at).stripTrailing().length());
      measured.add(new Measured(type, is.line()));
    }
    // A lone declaration has nothing to align with.
    if (measured.size() < 2) {
      return;
    }
    int aligned = column;
    int codeWidth = 0;
    // Widths are measured after alignment, so trailing comments line up past the longest aligned
    // code.
    for (Measured item : measured) {
      String collapsed = TrailingComments.collapsedLine(source, item.line, item.tree);
      codeWidth = Math.max(codeWidth, TrailingComments.codeWidth(apply(collapsed, aligned)));
    }
    int commentAt = codeWidth;
    Function<String, String> rewrite =
      line -> TrailingComments.pad(apply(line, aligned), commentAt);
    for (Measured item : measured) {
      // A line that another rule already claimed keeps that rule's rewrite.
      edits.putIfAbsent(item.line, rewrite);
    }
  }

  /**
   * Joins the header of a declaration whose body is kept on its own lines, the {@code type} tokens
   * up to and including the token starting the type definition.
   */
  private static void joinHeader(FullTypeDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (!(tree.typeDefinition().firstToken() instanceof VhdlInternalSyntaxToken definition)) {
      return;
    }
    int stop = definition.fromIndex() + definition.text().length();
    JoinedLine.join(JoinedLine.tokensUntil(tree, stop), source, edits);
  }

  /** Whether {@code definition} contains an {@code end} keyword, so its body keeps its own lines. */
  private static boolean keepsItsOwnLines(TypeDefinitionTree definition) {
    for (VhdlSyntaxToken token : definition.allTokens()) {
      if (token instanceof VhdlInternalSyntaxToken internal
        && !internal.isEOF()
        && internal.getGrammarRuleKey() == VhdlKeyword.END) {
        return true;
      }
    }
    return false;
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
    // The matched word is copied as written, so its original case is kept.
    String isWord = line.substring(at, at + 2);
    String rest = line.substring(at + 2).stripLeading();
    StringBuilder out = new StringBuilder(name);
    // A name wider than the column gets no padding, only the single space.
    out.append(" ".repeat(Math.max(0, column - name.length())));
    out.append(' ').append(isWord);
    if (!rest.isEmpty()) {
      out.append(' ').append(rest);
    }
    return out.toString();
  }

  /**
   * Returns the first non-EOF `is` token anywhere in the declaration, or null when there is none.
   */
  private static VhdlInternalSyntaxToken keyword(FullTypeDeclarationTree tree) {
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (token instanceof VhdlInternalSyntaxToken internal
        && !internal.isEOF()
        && internal.getGrammarRuleKey() == VhdlKeyword.IS) {
        return internal;
      }
    }
    return null;
  }
}
