/*
 * Measures every declaration whose colon has a source offset, then registers one rewrite per colon
 * line. Each rewrite pads the class keyword, the names and, optionally, the mode to shared widths,
 * and moves trailing comments to one column. colonOf, classKeyword and namesBefore measure from
 * tokens. apply then works on raw line text, with leadingClass and leadingMode finding the same
 * words again in that text. The rewrites only take effect through the LineEdits map filled at the
 * end of align.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Aligns a port/generic/parameter list: the class keyword column, the names column, the mode column,
 * and the type column, so the colons and the type/default start together.
 */
final class InterfaceListFormatting {

  private InterfaceListFormatting() {
  }

  /**
   * alignMode decides whether a mode column is measured and padded; without it, everything after
   * the colon is kept as written.
   */
  static void align(List<InterfaceDeclarationTree> interfaces, String source,
                    LineEdits edits, boolean alignMode) {
    List<Integer> lines = new ArrayList<>();
    List<InterfaceDeclarationTree> aligned = new ArrayList<>();
    int maxClass = 0;
    int maxName = 0;
    int maxMode = 0;
    for (InterfaceDeclarationTree declaration : interfaces) {
      VhdlSyntaxToken colon = colonOf(declaration);
      if (!(colon instanceof VhdlInternalSyntaxToken syntaxToken)) {
        continue;
      }
      VhdlInternalSyntaxToken classToken = classKeyword(declaration);
      // A class keyword counts toward the class column only when it sits on the colon's line,
      // because apply rewrites only that one line.
      boolean classOnLine = classToken != null && classToken.line() == colon.line();
      int nameWidth = namesBefore(source, declaration, syntaxToken, classOnLine ? classToken : null);
      // Declarations whose names cannot be measured are left out of both the widths and the
      // rewrites.
      if (nameWidth < 0) {
        continue;
      }
      if (classOnLine) {
        maxClass = Math.max(maxClass, classToken.text().length());
      }
      if (alignMode) {
        VhdlSyntaxToken mode = declaration.mode();
        if (mode != null && mode.line() == colon.line()) {
          maxMode = Math.max(maxMode, mode.text().length());
        }
      }
      maxName = Math.max(maxName, nameWidth);
      lines.add(colon.line());
      aligned.add(declaration);
    }
    // Two declarations sharing a colon line would each need their own rewrite of the same line, so
    // the whole list is then left unedited.
    if (lines.stream().distinct().count() != lines.size()) {
      return;
    }
    int classWidth = maxClass;
    int nameWidth = maxName;
    int modeWidth = alignMode ? maxMode : 0;
    int codeWidth = 0;
    // The comment column is the widest code part after alignment, so every trailing comment in the
    // list starts at the same offset.
    for (int index = 0; index < lines.size(); index++) {
      String collapsed = TrailingComments.collapsedLine(source, lines.get(index), aligned.get(index));
      codeWidth = Math.max(codeWidth,
        TrailingComments.codeWidth(apply(collapsed, classWidth, nameWidth, modeWidth)));
    }
    int commentAt = codeWidth;
    Function<String, String> rewrite = current -> TrailingComments.pad(
      apply(current, classWidth, nameWidth, modeWidth), commentAt);
    for (int line : lines) {
      // putIfAbsent keeps any rewrite already registered for the line, so a line another rule has
      // claimed is not realigned here.
      edits.putIfAbsent(line, rewrite);
    }
  }

  /**
   * With widths 6, 5 and 3, "signal clk : in std_logic;" becomes "signal clk   : in  std_logic;":
   * the names are padded to five, the mode to three, and one space separates each column. The text
   * before the colon is stripped, so its leading spaces are not kept.
   */
  private static String apply(String line, int classWidth, int nameWidth, int modeWidth) {
    int colon = Markers.index(line, ":");
    if (colon < 0) {
      return line;
    }
    String prefix = line.substring(0, colon).strip();
    String rest = line.substring(colon + 1).stripLeading();
    // <class> <names> : <mode>? <type> [<rest>]: [<class>(padded) ][<names>(padded)] : [<mode>(padded) ]<type>[...]
    String classWord = classWidth > 0 ? leadingClass(prefix) : null;
    String names = classWord == null ? prefix : prefix.substring(classWord.length()).stripLeading();
    StringBuilder out = new StringBuilder();
    // Once any declaration has a class on its line, lines without one get blank padding of the
    // class width plus one space, so their names still line up.
    if (classWidth > 0) {
      if (classWord != null) {
        out.append(classWord);
      }
      out.append(" ".repeat(Math.max(0, classWidth - (classWord == null ? 0 : classWord.length()))))
        .append(' ');
    }
    out.append(names).append(" ".repeat(Math.max(0, nameWidth - names.length())))
      .append(" : ");
    // A zero mode width means there is no mode column, so the text after the colon follows the " :
    // " unchanged.
    if (modeWidth <= 0) {
      return out.append(rest).toString();
    }
    String mode = leadingMode(rest);
    if (mode == null) {
      // No mode on this line: leave the mode column empty and pad past it.
      if (!rest.isEmpty()) {
        out.append(" ".repeat(modeWidth)).append(' ').append(rest);
      }
      return out.toString();
    }
    int modePad = Math.max(0, modeWidth - mode.length());
    String after = rest.substring(mode.length()).stripLeading();
    out.append(mode).append(" ".repeat(modePad));
    if (!after.isEmpty()) {
      out.append(' ').append(after);
    }
    return out.toString();
  }

  /** The leading class-of-object keyword of a declaration up to the colon, or null. */
  private static String leadingClass(String prefix) {
    // The word must match case-insensitively and be followed by the end of the text or by a
    // character that is not a letter, digit or underscore. So "signals" or "file_name" are not
    // taken as class words, and the match is returned in its source case.
    for (String word : List.of("constant", "variable", "signal", "file")) {
      if (prefix.length() < word.length() || !prefix.regionMatches(true, 0, word, 0, word.length())) {
        continue;
      }
      if (prefix.length() == word.length()) {
        return prefix;
      }
      char next = prefix.charAt(word.length());
      if (!Character.isLetterOrDigit(next) && next != '_') {
        return prefix.substring(0, word.length());
      }
    }
    return null;
  }

  /**
   * Tests the grammar rule key of the first token, so only a lexed keyword counts, unlike
   * leadingClass, which matches text.
   */
  private static VhdlInternalSyntaxToken classKeyword(InterfaceDeclarationTree declaration) {
    if (!(declaration.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return null;
    }
    GrammarRuleKey key = first.getGrammarRuleKey();
    if (key != VhdlKeyword.CONSTANT && key != VhdlKeyword.SIGNAL
      && key != VhdlKeyword.VARIABLE && key != VhdlKeyword.FILE) {
      return null;
    }
    return first;
  }

  /** Width of the names between the class keyword (or the declaration start) and the colon, or -1 when it cannot be measured. */
  private static int namesBefore(String source, InterfaceDeclarationTree declaration,
                                 VhdlInternalSyntaxToken colon, VhdlInternalSyntaxToken classToken) {
    if (classToken == null) {
      return Widths.before(source, declaration, colon);
    }
    int begin = classToken.fromIndex() + classToken.text().length();
    // Returns -1 when the class keyword would end past the colon, so substring is never given a
    // reversed range.
    if (begin > colon.fromIndex()) {
      return -1;
    }
    // The width is taken after VhdlFormatter.collapseSpaces and after stripping the outer spaces.
    return VhdlFormatter.collapseSpaces(source.substring(begin, colon.fromIndex())).strip().length();
  }

  /** Leading mode keyword of the text after the colon, or null. */
  private static String leadingMode(String rest) {
    // Longest-first so "inout" is not cut to "in".
    for (String mode : List.of("inout", "buffer", "linkage", "out", "in")) {
      // Uses the same boundary rule as leadingClass, so a word such as "input" or "in_bus" is not
      // taken as a mode.
      if (rest.length() < mode.length() || !rest.regionMatches(true, 0, mode, 0, mode.length())) {
        continue;
      }
      if (rest.length() == mode.length()) {
        return rest;
      }
      char next = rest.charAt(mode.length());
      if (!Character.isLetterOrDigit(next) && next != '_') {
        return rest.substring(0, mode.length());
      }
    }
    return null;
  }

  private static VhdlSyntaxToken colonOf(InterfaceDeclarationTree declaration) {
    // Signal declarations expose their colon directly. For other kinds, the first token whose text
    // is exactly ":" is used, and null makes align skip the declaration.
    if (declaration instanceof InterfaceSignalDeclarationTree signal) {
      return signal.colonToken();
    }
    for (VhdlSyntaxToken token : declaration.allTokens()) {
      if (":".equals(token.text())) {
        return token;
      }
    }
    return null;
  }
}
