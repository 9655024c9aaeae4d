/*
 * Rewrites VHDL source before parsing by evaluating tool directives that begin with a backquote.
 * apply splits the text into lines and line-break strings, then walks the lines with a stack of
 * Frame objects, one per open if directive; the top frame decides whether a line is kept. Lines
 * inside a protect begin block pass through untouched until the matching end line; every other
 * line goes through rewrite, which updates the stack and blanks directives and excluded code.
 * Conditions are parsed by the nested Parser and compared against the static IDENTIFIERS map,
 * which set changes for all later calls. Failures surface as RecognitionException.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.sonar.sslr.api.RecognitionException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/** Applies VHDL conditional-analysis tool directives to the source text before parsing. */
public final class ConditionalAnalysis {

  /**
   * Each pattern is anchored at the start of a left-trimmed, comment-stripped line and is
   * case-insensitive. The opener that started a block decides which closing pattern ends it.
   */
  private static final Pattern PROTECT_BEGIN_PROTECTED =
      Pattern.compile("(?i)^`protect\\s+begin_protected\\b");
  private static final Pattern PROTECT_BEGIN = Pattern.compile("(?i)^`protect\\s+begin\\b");
  private static final Pattern PROTECT_END_PROTECTED =
      Pattern.compile("(?i)^`protect\\s+end_protected\\b");
  private static final Pattern PROTECT_END = Pattern.compile("(?i)^`protect\\s+end");
  /**
   * Directive identifiers and their values, keyed in upper case. Because the map is static, every
   * apply call reads the same entries.
   */
  private static final Map<String, String> IDENTIFIERS = new LinkedHashMap<>();

  static {
    IDENTIFIERS.put("VHDL_VERSION", "2019");
    IDENTIFIERS.put("TOOL_TYPE", "FORMAL");
    IDENTIFIERS.put("TOOL_VENDOR", "Linty");
    IDENTIFIERS.put("TOOL_NAME", "Linty");
    IDENTIFIERS.put("TOOL_EDITION", "");
    IDENTIFIERS.put("TOOL_VERSION", "2019");
  }

  /**
   * One open if block. parentIncluded records whether the enclosing region was included when the
   * block opened. taken records whether some branch has already been chosen, and active whether
   * lines of the current branch are kept. A block opened inside excluded code starts with
   * parentIncluded false, so none of its branches can become active.
   */
  private static final class Frame {
    private final boolean parentIncluded;
    private boolean active;
    private boolean taken;

    private Frame(boolean parentIncluded, boolean taken) {
      this.parentIncluded = parentIncluded;
      this.taken = taken;
      this.active = parentIncluded && taken;
    }
  }

  private ConditionalAnalysis() {}

  /**
   * Stores the value under the upper-cased name, so set("tool_type", v) replaces the TOOL_TYPE
   * entry. The change stays in effect for every later apply call.
   */
  public static void set(String identifier, String value) {
    IDENTIFIERS.put(identifier.toUpperCase(Locale.ROOT), value);
  }

  /**
   * Excluded lines and directive lines become spaces, and every line break is copied, so the output
   * keeps the source's line numbers and offsets. An empty source gives an empty result.
   */
  public static String apply(String source) {
    List<String> lines = new ArrayList<>();
    List<String> breaks = new ArrayList<>();
    splitLines(source, lines, breaks);

    List<Frame> stack = new ArrayList<>();
    StringBuilder result = new StringBuilder();
    boolean inProtect = false;
    boolean beginProtected = false;

    // Inside a protect block a line is copied verbatim and only checked for the closing pattern.
    // In included code a protect opener is copied and switches protect mode on. Everything else
    // goes through rewrite, which may return an empty string to blank the line.
    for (int index = 0; index < lines.size(); index++) {
      String line = lines.get(index);
      String kept;
      if (inProtect) {
        kept = line;
        if (closesProtect(line, beginProtected)) {
          inProtect = false;
        }
      } else if (!included(stack) || !opensProtect(line)) {
        kept = rewrite(line, stack);
      } else {
        kept = line;
        // A begin_protected opener can only be closed by end_protected, while a plain begin block
        // closes at any line starting with the protect end form.
        if (!closesProtect(line, isBeginProtected(line))) {
          inProtect = true;
          beginProtected = isBeginProtected(line);
        }
      }
      // An empty result becomes as many spaces as the original line had, so columns and offsets
      // stay aligned; a 12-character directive line becomes 12 spaces.
      result.append(kept.isEmpty() ? " ".repeat(line.length()) : kept);
      // When the source does not end with a line break, the last line has no break entry, so the
      // break list can be one shorter than the line list.
      if (index < breaks.size()) {
        result.append(breaks.get(index));
      }
    }
    return result.toString();
  }

  /**
   * Decides one line's output under the current stack. Plain lines and protect lines are kept only
   * when included. In excluded regions only if, elsif, else and end are still processed, so
   * nesting stays balanced, and anything else yields an empty string. An if pushes a frame, end
   * pops it, and elsif or else switch the top frame.
   */
  private static String rewrite(String line, List<Frame> stack) {
    String trimmed = stripComment(line);
    if (trimmed.isEmpty() || trimmed.charAt(0) != '`') {
      return included(stack) ? line : "";
    }
    String body = trimmed.substring(1).trim();
    if (startsWithWord(body, "protect")) {
      return included(stack) ? line : "";
    }
    if (!included(stack) && !isStructural(body)) {
      return "";
    }

    if (startsWithWord(body, "if")) {
      // The condition is evaluated only in included code, because the && short-circuits, so a
      // malformed condition inside excluded code is never reported.
      boolean take = included(stack) && evaluate(afterWord(body, "if"), "then");
      stack.add(new Frame(included(stack), take));
      return "";
    }
    if (startsWithWord(body, "elsif")) {
      Frame frame = current(stack);
      // Once a branch has been taken, or the whole block is excluded, later elsif branches stay
      // inactive without evaluating their conditions. For example, after a true if, a following
      // true elsif stays inactive.
      if (!frame.parentIncluded || frame.taken) {
        frame.active = false;
      } else {
        frame.taken = evaluate(afterWord(body, "elsif"), "then");
        frame.active = frame.taken;
      }
      return "";
    }
    if (isWord(body, "else")) {
      Frame frame = current(stack);
      // else becomes active only if no earlier branch was taken. Setting taken afterwards keeps
      // any further branch of the same block inactive.
      frame.active = frame.parentIncluded && !frame.taken;
      frame.taken = true;
      return "";
    }
    if (startsWithWord(body, "end")) {
      String rest = afterWord(body, "end").trim();
      // Only a bare end or end if is accepted, case-insensitively.
      if (!rest.isEmpty() && !rest.equalsIgnoreCase("if")) {
        throw error("conditional analysis `end expects if");
      }
      if (stack.isEmpty()) {
        throw error("conditional analysis `end without `if");
      }
      stack.remove(stack.size() - 1);
      return "";
    }
    if (startsWithWord(body, "warning")) {
      return "";
    }
    if (startsWithWord(body, "error")) {
      if (included(stack)) {
        // An included error directive aborts with its string literal as the exception message.
        throw error(stringLiteral(afterWord(body, "error")));
      }
      return "";
    }
    if (included(stack)) {
      throw error("unknown tool directive `" + body);
    }
    return "";
  }

  private static boolean opensProtect(String line) {
    String trimmed = stripComment(line);
    return isBeginProtected(trimmed) || PROTECT_BEGIN.matcher(trimmed).find();
  }

  private static boolean isBeginProtected(String line) {
    return PROTECT_BEGIN_PROTECTED.matcher(stripComment(line)).find();
  }

  private static boolean closesProtect(String line, boolean beginProtected) {
    String trimmed = stripComment(line);
    return beginProtected ? PROTECT_END_PROTECTED.matcher(trimmed).find()
        : PROTECT_END.matcher(trimmed).find();
  }

  private static boolean isStructural(String body) {
    return startsWithWord(body, "if")
        || startsWithWord(body, "elsif")
        || isWord(body, "else")
        || startsWithWord(body, "end");
  }

  /**
   * Code outside any if is included. Inside, only the innermost frame's active flag counts, since
   * that flag already folds in whether the parent was included.
   */
  private static boolean included(List<Frame> stack) {
    return stack.isEmpty() || stack.get(stack.size() - 1).active;
  }

  private static Frame current(List<Frame> stack) {
    if (stack.isEmpty()) {
      throw error("conditional analysis directive outside `if");
    }
    return stack.get(stack.size() - 1);
  }

  /**
   * Returns the line without surrounding whitespace and without a trailing -- comment. A --
   * between double quotes does not start a comment, so a line reading if X = "a--b" then -- note
   * keeps everything up to then.
   */
  private static String stripComment(String line) {
    String trimmed = line.stripLeading();
    if (trimmed.startsWith("--")) {
      return "";
    }
    boolean quoted = false;
    for (int at = 0; at + 1 < trimmed.length(); at++) {
      char character = trimmed.charAt(at);
      if (character == '"') {
        quoted = !quoted;
      } else if (!quoted && character == '-' && trimmed.charAt(at + 1) == '-') {
        return trimmed.substring(0, at).stripTrailing();
      }
    }
    return trimmed.stripTrailing();
  }

  private static boolean isWord(String body, String word) {
    return body.equalsIgnoreCase(word);
  }

  /**
   * Case-insensitive prefix test that also requires the word to end there, so ifx does not count
   * as if, but if( does.
   */
  private static boolean startsWithWord(String body, String word) {
    if (body.length() < word.length()
        || !body.regionMatches(true, 0, word, 0, word.length())) {
      return false;
    }
    return body.length() == word.length() || !isIdPart(body.charAt(word.length()));
  }

  private static String afterWord(String body, String word) {
    return body.substring(word.length()).trim();
  }

  /**
   * Cuts the text at the last whole-word trailer and parses what comes before it. The parser must
   * consume that whole expression, or an exception is thrown. For example, A = "B" then is parsed
   * as A = "B".
   */
  private static boolean evaluate(String text, String trailer) {
    String expression = text;
    if (trailer != null) {
      int thenAt = lastWord(text, trailer);
      if (thenAt < 0) {
        throw error("conditional analysis directive is missing " + trailer);
      }
      expression = text.substring(0, thenAt).trim();
    }
    Parser parser = new Parser(expression);
    boolean value = parser.expression();
    parser.skip();
    if (parser.index != parser.text.length()) {
      throw error("invalid conditional analysis expression: " + expression);
    }
    return value;
  }

  /**
   * Returns the index of the last case-insensitive whole-word match, or -1 if there is none.
   * Picking the last match lets X = "then" then keep the quoted then inside the expression.
   */
  private static int lastWord(String text, String word) {
    String lower = text.toLowerCase(Locale.ROOT);
    String needle = word.toLowerCase(Locale.ROOT);
    int found = -1;
    for (int from = 0; from < lower.length(); ) {
      int at = lower.indexOf(needle, from);
      if (at < 0) {
        break;
      }
      boolean left = at == 0 || !isIdPart(lower.charAt(at - 1));
      int end = at + needle.length();
      boolean right = end == lower.length() || !isIdPart(lower.charAt(end));
      if (left && right) {
        found = at;
      }
      from = at + needle.length();
    }
    return found;
  }

  /**
   * The text must hold exactly one string literal and nothing else after it.
   */
  private static String stringLiteral(String text) {
    Parser parser = new Parser(text.trim());
    String value = parser.string();
    parser.skip();
    if (parser.index != parser.text.length()) {
      throw error("invalid conditional analysis string: " + text);
    }
    return value;
  }

  private static boolean isIdPart(char character) {
    return Character.isLetterOrDigit(character) || character == '_';
  }

  private static RecognitionException error(String message) {
    return new RecognitionException(0, message);
  }

  /**
   * Splits on \r\n, a lone \r or \n, and records each break exactly as found. Text after the last
   * break forms a final line, but a trailing break adds no empty line. For example, "a\r\nb\n"
   * gives lines a and b with breaks \r\n and \n.
   */
  private static void splitLines(String source, List<String> lines, List<String> breaks) {
    int index = 0;
    while (index < source.length()) {
      int start = index;
      while (index < source.length()
          && source.charAt(index) != '\n'
          && source.charAt(index) != '\r') {
        index++;
      }
      lines.add(source.substring(start, index));
      if (index >= source.length()) {
        break;
      }
      if (source.charAt(index) == '\r' && index + 1 < source.length() && source.charAt(index + 1) == '\n') {
        breaks.add("\r\n");
        index += 2;
      } else {
        breaks.add(source.substring(index, index + 1));
        index++;
      }
    }
  }

  /**
   * Recursive-descent reader over one condition string. index advances as tokens are consumed, and
   * callers compare it with the text length to detect leftovers.
   */
  private static final class Parser {
    private final String text;
    private int index;

    private Parser(String text) {
      this.text = text;
      this.index = 0;
    }

    /**
     * Reads relations joined by a single logical operator, applied left to right with no
     * precedence. A different operator in the same chain throws, so mixing operators requires
     * parentheses: A = "x" and B = "y" or C = "z" is rejected.
     */
    private boolean expression() {
      boolean value = relation();
      skip();
      if (index >= text.length()) {
        return value;
      }
      String operator = logicalOperator();
      if (operator == null) {
        return value;
      }
      do {
        boolean next = relation();
        value = apply(operator, value, next);
        skip();
        String again = logicalOperator();
        if (again == null) {
          return value;
        }
        if (!again.equals(operator)) {
          throw error("mixed conditional analysis operators");
        }
      } while (true);
    }

    private boolean relation() {
      skip();
      if (index < text.length() && text.charAt(index) == '(') {
        index++;
        boolean value = expression();
        skip();
        if (index >= text.length() || text.charAt(index) != ')') {
          throw error("missing ) in conditional analysis expression");
        }
        index++;
        return value;
      }
      // not must be followed by a parenthesised group, and the recursive relation call parses that
      // group.
      if (startsWithWord(rest(), "not")) {
        index += 3;
        skip();
        if (index >= text.length() || text.charAt(index) != '(') {
          throw error("not expects ( in conditional analysis");
        }
        return !relation();
      }
      String identifier = identifier();
      skip();
      String operator = relationalOperator();
      skip();
      String literal = string();
      return compare(identifier, operator, literal);
    }

    private String logicalOperator() {
      skip();
      for (String word : new String[] {"and", "or", "xor", "xnor"}) {
        if (startsWithWord(rest(), word)) {
          index += word.length();
          return word;
        }
      }
      return null;
    }

    private String relationalOperator() {
      // Two-character operators are tried first, so <= is not read as < followed by =.
      for (String operator : new String[] {"/=", "<=", ">=", "=", "<", ">"}) {
        if (text.startsWith(operator, index)) {
          index += operator.length();
          return operator;
        }
      }
      throw error("missing relational operator in conditional analysis");
    }

    private String identifier() {
      skip();
      int start = index;
      if (index >= text.length() || !Character.isLetter(text.charAt(index))) {
        throw error("missing conditional analysis identifier");
      }
      index++;
      while (index < text.length() && isIdPart(text.charAt(index))) {
        index++;
      }
      return text.substring(start, index);
    }

    /**
     * Reads a double-quoted literal in which a doubled quote stands for one quote, so "a""b"
     * yields a"b. Reaching the end of the text before a closing quote throws.
     */
    private String string() {
      skip();
      if (index >= text.length() || text.charAt(index) != '"') {
        throw error("missing string literal in conditional analysis");
      }
      index++;
      StringBuilder value = new StringBuilder();
      while (index < text.length()) {
        char current = text.charAt(index++);
        if (current == '"') {
          if (index < text.length() && text.charAt(index) == '"') {
            value.append('"');
            index++;
          } else {
            return value.toString();
          }
        } else {
          value.append(current);
        }
      }
      throw error("unterminated conditional analysis string");
    }

    private boolean compare(String identifier, String operator, String literal) {
      // The lookup upper-cases the identifier, so names match regardless of case, and an
      // identifier missing from the map compares as an empty string. String.compareTo orders
      // character by character, so comparisons are lexicographic rather than numeric.
      int order = IDENTIFIERS.getOrDefault(identifier.toUpperCase(Locale.ROOT), "").compareTo(literal);
      return switch (operator) {
        case "=" -> order == 0;
        case "/=" -> order != 0;
        case "<" -> order < 0;
        case "<=" -> order <= 0;
        case ">" -> order > 0;
        case ">=" -> order >= 0;
        default -> false;
      };
    }

    private static boolean apply(String operator, boolean left, boolean right) {
      return switch (operator) {
        case "and" -> left && right;
        case "or" -> left || right;
        case "xor" -> left ^ right;
        case "xnor" -> left == right;
        default -> false;
      };
    }

    private String rest() {
      return text.substring(index);
    }

    private void skip() {
      while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
        index++;
      }
    }
  }
}
