package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.formatting.Formatting;
import com.briratec.sonar.plugins.vhdl.parser.formatting.FormattingConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * The code formatter: rewrites a file with consistent indentation and single
 * spaces between tokens, using the formatting configuration of the workspace
 * (indentation and keyword case).
 *
 * <p>The result is parsed again and compared to the tree before: formatting
 * must not change what the parser saw. If it does, the source is returned
 * unchanged instead, so a broken rewrite can never reach the user.
 */
public final class VhdlFormatter {

  private VhdlFormatter() {
  }

  private static final Pattern BIT_STRING = Pattern.compile(
      "(?i)(?:[0-9][0-9_]*)?(?:[us][box]|[boxd])\"(?:[a-z0-9\\-](?:_?[a-z0-9\\-])*)?\"");
  private static final Pattern BASED_LITERAL = Pattern.compile(
      "(?:[0-9][0-9_]*(?:\\.[0-9][0-9_]*)?)#(?:\\p{Alnum}(?:_?\\.?\\p{Alnum})*)#(?:[Ee][+-]?(?:[0-9][0-9_]*(?:\\.[0-9][0-9_]*)?)?)?");
  private static final Pattern DECIMAL_LITERAL = Pattern.compile("[0-9][0-9_]*(?:\\.[0-9][0-9_]*)?(?:[Ee][+-]?[0-9][0-9_]*)?");
  private static final Pattern EXTENDED_IDENTIFIER = Pattern.compile("(?:\\\\[^\\\\]*\\\\)+");
  private static final Pattern IDENTIFIER = Pattern.compile("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*");
  private static final String[] PUNCTUATORS = {
    "?/=", "?<=", "?>=", "?>", "?<", "?=", "??",
    "=>", ":=", "<=", ">=", "/=", "**", "<>", "<<", ">>", "^.",
    "(", ")", "[", "]", ".", ",", ";", ":",
    "+", "-", "*", "/", "&", "|", "<", ">", "=", "^", "?", "@", "'",
  };

  /**
   * Per thread, so concurrent calls never read each other's reason.
   */
  private static final ThreadLocal<String> failure = new ThreadLocal<>();

  /** Why the last call fell back to returning the source unchanged, null after a success. */
  public static String lastFailure() {
    return failure.get();
  }

  public static String format(String source, String workspace) {
    FormattingConfig config = FormattingConfig.load(workspace);
    if (source != null) {
      source = normalizeNewlines(source);
    }
    // A null source gives "": the layout returns "" and casing is skipped.
    return endWithNewline(applyCase(source, format(source, config.indentation(), true), config));
  }

  /** Like {@link #format(String, String)} but reuses an already-parsed {@code tree} (parsed from {@code source}). */
  public static String format(VhdlTree tree, String source, String workspace) {
    FormattingConfig config = FormattingConfig.load(workspace);
    // The layout pass must see the raw text the tree was parsed from. Normalizing here only
    // affects the casing pass and the fallback.
    String formatted = format(tree, source, config.indentation(), true);
    if (source != null) {
      source = normalizeNewlines(source);
    }
    return endWithNewline(applyCase(source, formatted, config));
  }

  private static String applyCase(String source, String formatted, FormattingConfig config) {
    // After a failed layout pass, formatted already is the fallback text and the reason is
    // recorded; it is returned as is so that reason stays.
    if (source == null || lastFailure() != null || config.keywordCase() == FormattingConfig.KeywordCase.KEEP) {
      return formatted;
    }
    // The VHDL keywords become the configured case, everything else keeps its
    // case; keywords inside comments and strings are left alone too.
    String cased = applyKeywordCase(formatted, config.keywordCase());
    try {
      String tab = source.replace("\t", " ");
      // The casing result is compared against the tree of the source itself, ignoring keyword
      // case, so layout and casing together must keep the source's meaning. On failure the whole
      // call returns the newline-normalized source, dropping the layout too.
      return preserve(parse(tab), cased, source, true);
    } catch (RuntimeException ex) {
      failure.set(describe(ex));
      return source;
    }
  }

  public static String format(String source, int tabSize, boolean insertSpaces) {
    // Cleared first so that a success leaves lastFailure null.
    failure.remove();
    if (source == null) {
      return "";
    }
    source = normalizeNewlines(source);
    // Blank input is not parsed: "" stays "", "  " becomes "  \n".
    if (source.isBlank()) {
      return endWithNewline(source);
    }
    String original = source;
    try {
      // Each tab becomes exactly one space, so character offsets stay put; tabs inside comments
      // come out as spaces too. The untouched text stays in original for the fallback.
      source = source.replace("\t", " ");
      VhdlTree tree = parse(source);
      return endWithNewline(preserve(tree, print(tree, source, tabSize, insertSpaces), original, false));
    } catch (RuntimeException ex) {
      // The contract is "never throw": any failure leaves the file untouched,
      // and the reason stays on hand for the callers that surface it.
      failure.set(describe(ex));
      return endWithNewline(original);
    }
  }

  private static String format(VhdlTree tree, String source, int tabSize, boolean insertSpaces) {
    // Only a source that is exactly the text the tree was parsed from can reuse the tree. CRLF
    // normalization shifts offsets, and tab replacement changes the text, so such a source is
    // parsed again. A blank or null one goes through the string path.
    if (source == null || source.isBlank() || source.indexOf('\t') >= 0 || source.indexOf('\r') >= 0) {
      return format(source, tabSize, insertSpaces);
    }
    failure.remove();
    try {
      return preserve(tree, print(tree, source, tabSize, insertSpaces), source, false);
    } catch (RuntimeException ex) {
      failure.set(describe(ex));
      return source;
    }
  }

  /** A formatter bug must not reach the user's file: parse the result and require an unchanged tree. */
  private static String preserve(VhdlTree before, String formatted, String fallback, boolean keywordsIgnoreCase) {
    // A result that no longer parses throws here and reaches the caller's catch, which falls back
    // as well.
    String diff = keywordsIgnoreCase
      ? Formatting.meaningChangeIgnoringKeywordCase(before, parse(formatted))
      : Formatting.meaningChange(before, parse(formatted));
    if (diff != null) {
      failure.set("Formatting would change the parsed tree: " + diff);
      return fallback;
    }
    return formatted;
  }

  private static String print(VhdlTree tree, String source, int tabSize, boolean insertSpaces) {
    // Reflowing may move tokens to other lines: parse again so that the
    // token positions match the text being printed.
    String reflowed = Formatting.reflow(tree, source);
    // Token lines and offsets come from the tree, so the text is parsed again only when reflowing
    // changed it.
    if (!reflowed.equals(source)) {
      source = reflowed;
      tree = parse(source);
    }
    // A tab size of zero or less is raised to 1, so each level is still at least one column wide.
    return new Printer(tree, source, Math.max(tabSize, 1), insertSpaces).print();
  }

  /** One parser per thread, reused across calls. */
  private static final ThreadLocal<VhdlParser> parsers = new ThreadLocal<>();

  private static VhdlTree parse(String source) {
    VhdlParser parser = parsers.get();
    if (parser == null) {
      parser = new VhdlParser(StandardCharsets.UTF_8);
      parsers.set(parser);
    }
    try {
      return parser.parse(source);
    } catch (RuntimeException ex) {
      // After a failure inside the parser its state may be mid-parse.
      parsers.remove();
      throw ex;
    }
  }

  private static final class Printer {

    private final VhdlTree tree;
    private final String source;
    private final int tabSize;
    private final boolean insertSpaces;
    private boolean inBlockComment;

    private Printer(VhdlTree tree, String source, int tabSize, boolean insertSpaces) {
      this.tree = tree;
      this.source = source;
      this.tabSize = tabSize;
      this.insertSpaces = insertSpaces;
    }

    private String print() {
      Map<Integer, Function<String, String>> alignments = Formatting.alignments(tree, source);

      // Indentation per line (1-based): a line takes the level of its first
      // token, one more for a continuation line. A comment on its own line
      // takes the level of the token it precedes, or the previous line's
      // level when that line opens no region.
      var indentByLine = new java.util.HashMap<Integer, Integer>();
      int lastLine = -1;
      int lastIndent = 0;
      String lastTokenText = "";
      boolean previousReady = false;
      int previousIndent = 0;
      boolean previousOpenedRegion = false;
      for (VhdlSyntaxToken token : tree.allTokens()) {
        // The end-of-file token must not claim a level for the line it sits on.
        if ((token instanceof VhdlInternalSyntaxToken internal) && internal.isEOF()) {
          continue;
        }
        int level = indentOf(token);
        if (isContinuation(token)) {
          level += 1;
        }
        // Entering a new line closes the previous one: its level is that of its first token, and
        // whether it opens a region is judged by its last token.
        if (token.line() != lastLine) {
          if (lastLine >= 0) {
            previousIndent = lastIndent;
            previousOpenedRegion = opensRegion(lastTokenText);
            previousReady = true;
          }
          lastLine = token.line();
          lastIndent = level;
        }
        lastTokenText = token.text();
        for (SyntaxTrivia trivia : token.trivias()) {
          if (trivia.text().startsWith("--") || trivia.text().startsWith("/*")) {
            // After a line that opens no region, a comment on its own line
            // stays at that line's level.
            int triviaLevel = level;
            // A comment just above "end if;" after "x := 1;" stays at the level of the assignment,
            // not of the end.
            if (trivia.line() != token.line() && previousReady
              && !previousOpenedRegion && !isContinuation(token)) {
              triviaLevel = previousIndent;
            }
            // Comments arrive as trivia of the following token, so they are recorded first.
            // putIfAbsent lets the first claim on a line win, so a trailing comment never changes
            // the level of its code line.
            indentByLine.putIfAbsent(trivia.line(), triviaLevel);
          }
        }
        indentByLine.putIfAbsent(token.line(), level);
      }

      String newline = "\n";
      boolean endsWithNewline = source.endsWith("\n");
      // The limit -1 keeps trailing empty strings. The one left by a final newline is dropped and
      // the newline re-added at the end, so "a\n" is one line.
      String[] lines = source.split("\\R", -1);
      int count = lines.length;
      if (endsWithNewline && count > 0 && lines[count - 1].isEmpty()) {
        count--;
      }

      // Walk the tree once per file instead of once per line to find the
      // tokens that must not be respaced.
      Set<Integer> openingParentheses = new HashSet<>();
      Set<Integer> quotes = new HashSet<>();
      Set<Integer> qualificationQuotes = new HashSet<>();
      VhdlFormatter.collectTightTokens(tree, openingParentheses, quotes, qualificationQuotes);
      int[] starts = lineStarts(source, lines, count);

      StringBuilder out = new StringBuilder();

      for (int i = 0; i < count; i++) {
        if (i > 0) {
          out.append(newline);
        }
        String original = lines[i].stripTrailing();
        // Inside a block comment a line keeps its own leading spaces; only trailing blanks go.
        if (inBlockComment) {
          out.append(original);
          inBlockComment = blockCommentContinues(original, true);
          continue;
        }
        Integer level = indentByLine.get(i + 1);
        // No token or comment starts on this line: it is copied with trailing blanks removed and
        // may still open a block comment.
        if (level == null) {
          out.append(original);
          inBlockComment = blockCommentContinues(original, false);
          continue;
        }
        // Absolute file offset of the first non-blank character, the key used by the tight-token
        // sets (token fromIndex).
        int codeStart = starts[i] + lines[i].length() - lines[i].stripLeading().length();
        String body = collapseSpaces(original.stripLeading(), codeStart, openingParentheses, quotes,
          qualificationQuotes);
        var alignment = alignments.get(i + 1);
        if (alignment != null) {
          body = alignment.apply(body);
        }
        body = body.stripTrailing();
        // Empty lines get no indentation, so they carry no trailing blanks.
        if (!body.isEmpty()) {
          out.append(indent(level));
        }
        out.append(body);
        inBlockComment = blockCommentContinues(body, false);
      }
      if (endsWithNewline) {
        out.append(newline);
      }
      return out.toString();
    }

    private String indent(int level) {
      if (level <= 0) {
        return "";
      }
      // With tabs, one tab per level whatever the tab size.
      return insertSpaces ? " ".repeat(level * tabSize) : "\t".repeat(level);
    }

    /** Is a {@code /* *\/} comment still open at the end of one line — skipping strings and line comments. */
    private static boolean blockCommentContinues(String line, boolean inBlockComment) {
      boolean inComment = inBlockComment;
      boolean inString = false;
      for (int i = 0; i < line.length(); i++) {
        char c = line.charAt(i);
        char next = i + 1 < line.length() ? line.charAt(i + 1) : 0;
        if (inComment) {
          if (c == '*' && next == '/') {
            inComment = false;
            i++;
          }
        } else if (inString) {
          if (c == '"') {
            // A doubled quote is an escaped quote; the string goes on.
            if (next == '"') {
              i++;
            } else {
              inString = false;
            }
          }
        } else {
          if (c == '-' && next == '-') {
            break;
          }
          if (c == '"') {
            inString = true;
          } else if (c == '/' && next == '*') {
            inComment = true;
            i++;
          }
        }
      }
      return inComment;
    }
  }

  // ---- Source passes ----

  /** A CRLF or a stray CR counts as one newline in the output. */
  private static String normalizeNewlines(String source) {
    // CRLF is replaced first so it yields one newline, not two.
    return source.replace("\r\n", "\n").replace('\r', '\n');
  }

  private static String endWithNewline(String source) {
    // Empty text stays empty, never a lone newline.
    return source.isEmpty() || source.endsWith("\n") ? source : source + "\n";
  }

  /**
   * Replaces runs of spaces inside {@code line} by a single one where tokens
   * need a separator, and drops them where they don't. Comments (line and
   * block), strings and character literals pass through as whole tokens.
   */
  public static String collapseSpaces(String line) {
    // With no tree, no construct is known as tight, so "f(x)" becomes "f (x)".
    return collapseSpaces(line, 0, Set.of(), Set.of(), Set.of());
  }

  /** Like {@link #collapseSpaces(String)}, knowing that {@code line} sits at {@code offset} in a file parsed as {@code tree}: the tight constructs are drawn out of the tree instead of guessed from the tokens around them. */
  public static String collapseLine(String line, int offset, VhdlTree tree) {
    Set<Integer> openingParentheses = new HashSet<>();
    Set<Integer> quotes = new HashSet<>();
    Set<Integer> qualificationQuotes = new HashSet<>();
    collectTightTokens(tree, openingParentheses, quotes, qualificationQuotes);
    return collapseSpaces(line, offset, openingParentheses, quotes, qualificationQuotes);
  }

  private static String collapseSpaces(String line, int offset, Set<Integer> openingParentheses, Set<Integer> quotes,
      Set<Integer> qualificationQuotes) {
    var out = new StringBuilder();
    String previous = null;
    int previousOffset = -1;
    for (int i = 0; i < line.length();) {
      // Non-breaking spaces count as blanks and are collapsed too.
      while (i < line.length() && isSpace(line.charAt(i))) {
        i++;
      }
      if (i == line.length()) {
        break;
      }
      int end = tokenEnd(line, i);
      String token = line.substring(i, end);
      // Offset in the whole file, comparable to fromIndex of the tree tokens.
      int tokenOffset = offset + i;
      boolean tightOpen = "(".equals(token) && openingParentheses.contains(tokenOffset);
      // No space before or after any attribute or qualification quote: "unsigned ' (x)" becomes
      // "unsigned'(x)".
      boolean tight = ("'".equals(token) && (quotes.contains(tokenOffset) || qualificationQuotes.contains(tokenOffset)))
        || ("'".equals(previous) && (quotes.contains(previousOffset) || qualificationQuotes.contains(previousOffset)));
      if (previous == null) {
        // Indentation is the caller's.
      } else if (token.startsWith("--") || token.startsWith("/*")) {
        // A comment is always separated from the code before it.
        out.append(' ');
      } else if (separates(previous, token, tightOpen, tight)) {
        out.append(' ');
      }
      out.append(token);
      previous = token;
      previousOffset = tokenOffset;
      i = end;
    }
    return out.toString();
  }

  private static boolean isSpace(char c) {
    return c == ' ' || c == '\t' || c == '\u00a0';
  }

  /**
   * When the "(" is not tight, "a ( 1 , 2 )" becomes "a (1, 2)".
   */
  private static boolean separates(String previous, String token, boolean openGroup, boolean tight) {
    // No space before a closing bracket, a separator or a dot, none after a
    // dot, and none inside tight constructs.
    if (";".equals(token)
      || ",".equals(token)
      || ")".equals(token)
      || "]".equals(token)
      || ".".equals(token)
      || ".".equals(previous)
      || ("(".equals(token) && openGroup)
      || tight) {
      return false;
    }
    // No space after an opening bracket.
    return !"(".equals(previous) && !"[".equals(previous);
  }

  /**
   * Marks the tokens written tight by the language itself ({@code unsigned'(...)},
   * {@code f(...)}, {@code sig'attr}), taken from the parsed tree instead of
   * told apart from the tokens around them.
   */
  private static void collectTightTokens(VhdlTree node, Set<Integer> openingParentheses, Set<Integer> quotes,
      Set<Integer> qualificationQuotes) {
    // Tokens are leaves; a node that is not a TreeImpl is skipped together with everything below
    // it.
    if (!(node instanceof TreeImpl tree) || node.is(VhdlTree.Kind.TOKEN)) {
      return;
    }
    if (omitsSpaceBeforeOpen(node)) {
      for (VhdlTree child : tree.getChildren()) {
        if (child instanceof VhdlInternalSyntaxToken token && "(".equals(token.text())) {
          openingParentheses.add(token.fromIndex());
        }
      }
    }
    if (node.is(VhdlTree.Kind.ATTRIBUTE_NAME)) {
      addQuotes(tree, quotes);
    }
    if (node.is(VhdlTree.Kind.QUALIFIED_EXPRESSION_EXPRESSION)
      || node.is(VhdlTree.Kind.QUALIFIED_EXPRESSION_AGGREGATE)) {
      addQuotes(tree, qualificationQuotes);
    }
    for (VhdlTree child : tree.getChildren()) {
      collectTightTokens(child, openingParentheses, quotes, qualificationQuotes);
    }
  }

  private static void addQuotes(TreeImpl node, Set<Integer> quotes) {
    for (VhdlTree child : node.getChildren()) {
      if (child instanceof VhdlInternalSyntaxToken token && "'".equals(token.text())) {
        quotes.add(token.fromIndex());
      }
    }
  }

  /** Forms that keep no space before their '('. */
  private static boolean omitsSpaceBeforeOpen(VhdlTree node) {
    return node.is(VhdlTree.Kind.FUNCTION_CALL)
      || node.is(VhdlTree.Kind.PROCEDURE_CALL)
      || node.is(VhdlTree.Kind.INDEXED_NAME_EXPRESSIONS)
      || node.is(VhdlTree.Kind.INDEX_CONSTRAINT)
      || node.is(VhdlTree.Kind.OPEN_CONSTRAINT)
      || node.is(VhdlTree.Kind.SLICE_NAME);
  }

  /** Absolute offset of each line start, recomputed with the separators as {@link String#split(String, int)} consumes them. */
  private static int[] lineStarts(String source, String[] lines, int count) {
    // "ab\r\ncd" gives starts 0 and 4: a CRLF counts as one two-character separator.
    int[] starts = new int[count];
    int offset = 0;
    for (int i = 0; i < count; i++) {
      starts[i] = offset;
      offset += lines[i].length();
      if (offset < source.length()) {
        char c = source.charAt(offset);
        if (c == '\r') {
          offset += offset + 1 < source.length() && source.charAt(offset + 1) == '\n' ? 2 : 1;
        } else if (c == '\n') {
          offset += 1;
        }
      }
    }
    return starts;
  }

  /** End (exclusive) of the token starting at {@code start}. */
  private static int tokenEnd(String line, int start) {
    // A line comment and a `protect directive, in any case, run to the end of the line.
    if (line.startsWith("--", start) || line.regionMatches(true, start, "`protect", 0, 8)) {
      return line.length();
    }
    if (line.startsWith("/*", start)) {
      int end = line.indexOf("*/", start + 2);
      // An unclosed block comment runs to the end of the line.
      return end < 0 ? line.length() : end + 2;
    }
    if (line.charAt(start) == '"') {
      return endOfString(line, start);
    }
    // Literals are tried before identifiers and decimals, so x"0F" and 16#FF# stay single tokens
    // instead of splitting at the quote or the hash.
    int m = match(BIT_STRING, line, start);
    if (m > start) {
      return m;
    }
    if ((m = match(BASED_LITERAL, line, start)) > start) {
      return m;
    }
    if ((m = match(DECIMAL_LITERAL, line, start)) > start) {
      return m;
    }
    // A character literal is kept as one token.
    if (line.charAt(start) == '\'' && start + 2 < line.length() && line.charAt(start + 2) == '\'') {
      return start + 3;
    }
    if ((m = match(EXTENDED_IDENTIFIER, line, start)) > start) {
      return m;
    }
    if ((m = match(IDENTIFIER, line, start)) > start) {
      return m;
    }
    // Longer punctuators are listed first, so "?/=" wins over "?" and "/=".
    for (String p : PUNCTUATORS) {
      if (line.startsWith(p, start)) {
        return start + p.length();
      }
    }
    // An unknown character is a token of its own, so the scan always advances.
    return start + 1;
  }

  /** End of the string literal at {@code start}: doubled quotes stay inside it, an unclosed one runs to the end of the line. */
  private static int endOfString(String line, int start) {
    int i = start;
    // Scanning goes on while the next character is a quote: "ab""c" is one seven-character token.
    while (i < line.length() && line.charAt(i) == '"') {
      i++;
      while (i < line.length() && line.charAt(i) != '"') {
        i++;
      }
      if (i < line.length()) {
        i++;
      }
    }
    // At least one character, so the caller always advances.
    return Math.max(i, start + 1);
  }

  /** End of the pattern matched at {@code start}, or {@code start} when it does not match there. */
  private static int match(Pattern pattern, String line, int start) {
    Matcher m = pattern.matcher(line);
    m.region(start, line.length());
    return m.lookingAt() ? m.end() : start;
  }

  // ---- Layout rules ----

  /** A token carrying the rest of a statement or declaration begins a continuation line. */
  public static boolean isContinuation(VhdlSyntaxToken token) {
    if (isStructuralLine(token)) {
      return false;
    }
    if (Formatting.startsAlignedConditionalWaveform(token)) {
      return false;
    }
    // The token continues an item when the item granting its indentation
    // started on an earlier line.
    VhdlTree item = owningItem(token);
    VhdlSyntaxToken begin = item != null ? item.firstToken() : null;
    // Tokens on a later line than the first token of their item are one level deeper.
    return begin != null && begin.line() < token.line();
  }

  /** The innermost tree node above the token that grants an indentation level, if any. */
  private static VhdlTree owningItem(VhdlSyntaxToken token) {
    for (VhdlTree current = token.parent(); current != null; current = current.parent()) {
      if (addsIndent(current)) {
        return current;
      }
    }
    return null;
  }

  /** Begin, end, else, …: they go back to the level of the construct they belong to. */
  private static boolean isStructuralLine(VhdlSyntaxToken token) {
    if (")".equals(token.text())) {
      return Formatting.closingParenthesisIsStructural(token);
    }
    if (!(token instanceof TreeImpl tree)) {
      return false;
    }
    GrammarRuleKey type = tree.getGrammarRuleKey();
    // Keywords are told apart by grammar rule key, so their case does not matter.
    if (type == VhdlKeyword.BEGIN || type == VhdlKeyword.END) {
      return true;
    }
    VhdlTree parent = token.parent();
    if (parent == null) {
      return false;
    }
    if (type == VhdlKeyword.RETURN && parent.is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)) {
      return true;
    }
    if (type == VhdlKeyword.ELSE || type == VhdlKeyword.ELSIF) {
      return parent.isOneOf(
        VhdlTree.Kind.IF_STATEMENT, VhdlTree.Kind.ELSIF_STATEMENT,
        VhdlTree.Kind.IF_GENERATE_STATEMENT, VhdlTree.Kind.ELSIF_GENERATE_STATEMENT,
        VhdlTree.Kind.ELSE_GENERATE_STATEMENT);
    }
    return type == VhdlKeyword.WHEN && parent.is(VhdlTree.Kind.CASE_STATEMENT_ALTERNATIVE);
  }

  /** Lines ending with one of these open a new region: code after them goes one level deeper. */
  private static boolean opensRegion(String text) {
    // Compared ignoring case, since keywords may be written in any case.
    return "(".equals(text) || "[".equals(text)
      || text.equalsIgnoreCase("begin") || text.equalsIgnoreCase("then")
      || text.equalsIgnoreCase("else") || text.equalsIgnoreCase("elsif")
      || text.equalsIgnoreCase("is") || text.equalsIgnoreCase("loop")
      || text.equalsIgnoreCase("generate") || text.equalsIgnoreCase("record")
      || text.equalsIgnoreCase("block") || text.equalsIgnoreCase("protected")
      || text.equalsIgnoreCase("units");
  }

  /**
   * The indentation level of a token: its nesting level plus the extra
   * indentation given by {@link Formatting#extraIndent}. Continuation lines
   * ({@link #isContinuation}) are not included.
   */
  private static int indentOf(VhdlSyntaxToken token) {
    int level = 0;
    // One level per ancestor that grants indentation.
    for (VhdlTree current = token.parent(); current != null; current = current.parent()) {
      if (addsIndent(current)) {
        level++;
      }
    }
    level += Formatting.extraIndent(token);
    return level;
  }

  private static boolean addsIndent(VhdlTree node) {
    if (node.is(VhdlTree.Kind.TOKEN) || node.is(VhdlTree.Kind.TRIVIA)) {
      return false;
    }
    VhdlTree parent = node.parent();
    if (parent == null) {
      return false;
    }
    return switch (parent.kind()) {
      case ENTITY_DECLARATIVE_PART, ENTITY_STATEMENT_PART -> true;
      case ARCHITECTURE_DECLARATIVE_PART,ARCHITECTURE_STATEMENT_PART -> true;
      case PROCESS_DECLARATIVE_PART -> true;
      // The statement sequence itself grants the level to its statements; counting it here too
      // would indent them twice. The same holds for subprogram bodies and generate body blocks.
      case PROCESS_STATEMENT_PART -> !node.is(VhdlTree.Kind.SEQUENCE_OF_STATEMENTS);
      case BLOCK_DECLARATIVE_PART -> true;
      case BLOCK_STATEMENT_PART -> true;
      case GENERATE_STATEMENT_BODY -> !node.is(VhdlTree.Kind.GENERATE_STATEMENT_BODY_BLOCK);
      case GENERATE_STATEMENT_BODY_BLOCK -> true;
      case SEQUENCE_OF_STATEMENTS -> true;
      case SENSITIVITY_LIST -> true;
      case INTERFACE_LIST, ASSOCIATION_LIST -> true;
      case ENTITY_HEADER -> true;
      case RECORD_TYPE_DEFINITION -> node.is(VhdlTree.Kind.ELEMENT_DECLARATION);
      case CASE_STATEMENT, CASE_GENERATE_STATEMENT -> node.is(VhdlTree.Kind.CASE_STATEMENT_ALTERNATIVE);
      case PHYSICAL_TYPE_DEFINITION -> node.is(VhdlTree.Kind.SECONDARY_UNIT_DECLARATION);
      case PACKAGE_DECLARATION, PACKAGE_BODY, CONFIGURATION_DECLARATION -> !node.is(VhdlTree.Kind.IDENTIFIER);
      case CONTEXT_CLAUSE -> parent.parent() != null
        && parent.parent().is(VhdlTree.Kind.CONTEXT_DECLARATION);
      case PROTECTED_TYPE_DEFINITION, PROTECTED_TYPE_BODY -> true;
      case SUBPROGRAM_BODY -> !node.is(VhdlTree.Kind.SEQUENCE_OF_STATEMENTS)
        && !node.is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)
        && !node.is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE);
      case COMPONENT_DECLARATION, BLOCK_HEADER -> node.is(VhdlTree.Kind.GENERIC_CLAUSE)
        || node.is(VhdlTree.Kind.PORT_CLAUSE);
      default -> false;
    };
  }

  // ---- Keyword casing ----

  private static final Set<String> KEYWORDS = keywords();

  /**
   * Every VHDL keyword made of letters only, lowercase. Derived from the
   * lexer itself: the enum is the reference.
   */
  private static Set<String> keywords() {
    Set<String> result = new HashSet<>();
    for (VhdlKeyword keyword : VhdlKeyword.values()) {
      String value = keyword.getValue();
      // Only letters-only values, so operator spellings in the enum are left out.
      if (value.chars().allMatch(Character::isLetter)) {
        result.add(value.toLowerCase(Locale.ROOT));
      }
    }
    return Set.copyOf(result);
  }

  /** Rewrites keywords outside comments to {@code keywordCase}, other tokens untouched, line by line. */
  private static String applyKeywordCase(String source, FormattingConfig.KeywordCase keywordCase) {
    String newline = "\n";
    boolean endsWithNewline = source.endsWith("\n");
    String[] lines = source.split("\\R", -1);
    int count = lines.length;
    if (endsWithNewline && count > 0 && lines[count - 1].isEmpty()) {
      count--;
    }
    StringBuilder out = new StringBuilder();
    boolean inBlockComment = false;
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        out.append(newline);
      }
      Rewritten line = rewriteKeywords(lines[i], keywordCase, inBlockComment);
      out.append(line.text());
      inBlockComment = line.inBlockComment();
    }
    if (endsWithNewline) {
      out.append(newline);
    }
    return out.toString();
  }

  /** One pass through a line: words only — comments (line and block) untouched, strings and character literals too. */
  private static Rewritten rewriteKeywords(String line, FormattingConfig.KeywordCase keywordCase, boolean inBlockComment) {
    var out = new StringBuilder();
    int i = 0;
    boolean inside = inBlockComment;
    while (i < line.length()) {
      if (inside) {
        int end = line.indexOf("*/", i);
        if (end < 0) {
          out.append(line.substring(i));
          return new Rewritten(out.toString(), true);
        }
        out.append(line, i, end + 2);
        i = end + 2;
        inside = false;
        continue;
      }
      int end = tokenEnd(line, i);
      String token = line.substring(i, end);
      // Whole tokens only: comments run to the line end and strings and extended identifiers keep
      // their delimiters, so none of them ever match.
      if (KEYWORDS.contains(token.toLowerCase(Locale.ROOT))) {
        token = keywordCase == FormattingConfig.KeywordCase.LOWERCASE
          ? token.toLowerCase(Locale.ROOT)
          : token.toUpperCase(Locale.ROOT);
      }
      out.append(token);
      // A block comment opened and not closed on this line carries into the next.
      if (token.startsWith("/*") && !token.contains("*/")) {
        inside = true;
      }
      i = end;
    }
    return new Rewritten(out.toString(), inside);
  }

  private static String describe(RuntimeException ex) {
    StringWriter trace = new StringWriter();
    // The full stack trace is kept as the reason.
    ex.printStackTrace(new PrintWriter(trace));
    return trace.toString();
  }

  private record Rewritten(String text, boolean inBlockComment) {
  }
}
