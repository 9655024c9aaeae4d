package com.briratec.sonar.plugins.vhdl.parser;

import org.sonar.sslr.internal.vm.Machine;
import org.sonar.sslr.internal.vm.NativeExpression;

/**
 * Character-level lookahead predicates for the VHDL parser.
 *
 * <p>Each predicate scans the remaining input from the current position and
 * either lets the machine continue ({@code jump(1)}) or backtracks. The
 * scanners skip whitespace and comments, string literals, extended
 * identifiers, character literals, based literals and external names, so that
 * delimiters inside them are not taken for structure.
 */
final class VhdlLookahead extends NativeExpression {

  /**
   * Each constant maps to one scanner in matches; adding a constant needs a case there, because
   * the switch expression must cover every constant.
   */
  enum Kind {
    // Does the parenthesized group at this index contain a direction keyword
    // (downto/to) at its top level?
    PAREN_HAS_DIRECTION,
    // Is there a parenthesized group at this index without a top-level
    // direction keyword?
    PAREN_HAS_NO_DIRECTION,
    // Is the name at this index followed by parenthesized groups, one of which
    // contains a top-level direction keyword (a slice)?
    SLICE_PARENS,
    // Is there a '.' at the top level of the name at this index?
    DOT_IN_NAME,
    // Is the tick following the name at this index an attribute tick?
    ATTRIBUTE_QUOTE,
    // ... or a qualified-expression tick?
    QUALIFIED_QUOTE,
    // Does a '=>' occur at the top level before the list ends?
    ARROW_IN_LIST,
    // Does a direction keyword occur at the top level before the list ends?
    DIRECTION_IN_RANGE,
    // Does a 'when' occur at the top level before the statement ends?
    WHEN_IN_WAVEFORM
  }

  private enum ScanTarget {
    DOT,        // '.' on the top level of a name
    ARROW,      // '=>' on the top level of a list
    DIRECTION,  // direction keyword on the top level of a list
    WHEN        // 'when' on the top level of a waveform
  }

  /**
   * NONE covers both "no tick here" and a tick that is none of the three forms.
   */
  private enum QuoteForm {
    NONE,
    CHARACTER,  // 'x' character literal
    ATTRIBUTE,  // name'attr
    QUALIFIED   // T'(...)
  }

  private final Kind kind;

  VhdlLookahead(Kind kind) {
    this.kind = kind;
  }

  @Override
  public void execute(Machine machine) {
    // The machine is itself the CharSequence, with index 0 at the current position. jump(1) only
    // moves to the next instruction, so the predicate consumes nothing either way.
    if (matches(machine, kind)) {
      machine.jump(1);
    } else {
      machine.backtrack();
    }
  }

  @Override
  public String toString() {
    return "VhdlLookahead[" + kind + "]";
  }

  /**
   * Every predicate reads from index 0, so a plain string can stand in for the machine.
   */
  static boolean matches(CharSequence input, Kind kind) {
    return switch (kind) {
      case PAREN_HAS_DIRECTION -> parenHasDirection(input, 0);
      case PAREN_HAS_NO_DIRECTION -> parenHasNoDirection(input, 0);
      case SLICE_PARENS -> sliceParensAhead(input);
      case DOT_IN_NAME -> dotInName(input);
      case ATTRIBUTE_QUOTE -> quoteAhead(input) == QuoteForm.ATTRIBUTE;
      case QUALIFIED_QUOTE -> quoteAhead(input) == QuoteForm.QUALIFIED;
      case ARROW_IN_LIST -> arrowInList(input);
      case DIRECTION_IN_RANGE -> directionInRange(input);
      case WHEN_IN_WAVEFORM -> whenInWaveform(input);
    };
  }

  // ---- parenthesized groups --------------------------------------------------

  // the '(' at openParen opens a group with a top-level downto/to
  private static boolean parenHasDirection(CharSequence input, int openParen) {
    int i = skipTrivia(input, openParen);
    return i < input.length() && input.charAt(i) == '(' && groupHasDirection(input, i);
  }

  // the '(' at openParen opens a group without a top-level downto/to
  private static boolean parenHasNoDirection(CharSequence input, int openParen) {
    int i = skipTrivia(input, openParen);
    // An unclosed group such as "(a" reports no direction, so this predicate succeeds on it.
    return i < input.length() && input.charAt(i) == '(' && !groupHasDirection(input, i);
  }

  // walks the name and its following groups; true as soon as one group
  // contains a top-level downto/to
  private static boolean sliceParensAhead(CharSequence input) {
    // Only the leading simple name and its attribute ticks are skipped; a '.' ends the walk, so
    // "a.b(1 to 2)" yields false.
    int i = skipTrivia(input, 0);
    i = skipNameHead(input, i);
    if (i < 0) {
      return false;
    }
    while (true) {
      i = skipTrivia(input, i);
      if (i >= input.length() || input.charAt(i) != '(') {
        return false; // no further group
      }
      // Example: "a(1)(3 downto 0)": the group "(1)" has no direction and is skipped, and the
      // second group gives true.
      if (groupHasDirection(input, i)) {
        return true; // slice group found
      }
      i = skipGroup(input, i); // group without direction: keep walking
      if (i < 0) {
        return false; // unbalanced group
      }
    }
  }

  // ---- names and ticks -------------------------------------------------------

  private static boolean dotInName(CharSequence input) {
    return scanName(input, ScanTarget.DOT);
  }

  // walks the name at the start of input and classifies the ticks found at
  // its top level
  private static QuoteForm quoteAhead(CharSequence input) {
    int i = skipTrivia(input, 0);
    if (!startsName(input, i)) {
      return QuoteForm.NONE;
    }
    int depth = 0;
    QuoteForm seen = QuoteForm.NONE;
    boolean nameAllowed = true;
    while (i < input.length()) {
      i = skipTrivia(input, i);
      if (i >= input.length()) {
        break;
      }
      char c = input.charAt(i);
      if (c == '(') {
        depth++;
        i++;
      } else if (c == ')' && depth != 0) {
        depth--;
        i++;
      } else if (depth > 0) {
        // everything inside a group is skipped
        i = skipAtom(input, i);
      } else if (c == '\'') {
        QuoteForm form = classifyQuote(input, i);
        if (form == QuoteForm.CHARACTER) {
          i += 3; // character literal
        } else if (form == QuoteForm.NONE) {
          break; // tick that is neither attribute nor qualification
        } else if (seen != QuoteForm.NONE && seen != form) {
          // Any mix of attribute and qualified ticks reports QUALIFIED, e.g. "t'base'(x)".
          // ATTRIBUTE comes back only when every top-level tick is an attribute tick.
          return QuoteForm.QUALIFIED; // attribute and qualified ticks mixed
        } else {
          seen = form;
          // For QUALIFIED, skipQuote stops at the '(' so the next pass opens the group and depth
          // hides its contents.
          i = skipQuote(input, i, form);
        }
      } else if (c == '.' || (nameAllowed && startsName(input, i))) {
        // name or selected-name step
        nameAllowed = c == '.';
        i = skipAtom(input, i);
      } else {
        break; // anything else ends the name
      }
    }
    return seen;
  }

  // ---- lists -----------------------------------------------------------------

  private static boolean arrowInList(CharSequence input) {
    return scanDelimited(input, ScanTarget.ARROW);
  }

  // a direction keyword reached at top level before the list ends
  private static boolean directionInRange(CharSequence input) {
    return scanDelimited(input, ScanTarget.DIRECTION);
  }

  // a 'when' reached at top level before the statement ends
  private static boolean whenInWaveform(CharSequence input) {
    return scanDelimited(input, ScanTarget.WHEN);
  }

  // ---- scanners --------------------------------------------------------------

  private static boolean scanName(CharSequence input, ScanTarget target) {
    int i = skipTrivia(input, 0);
    if (!startsName(input, i)) {
      return false;
    }
    int depth = 0;
    boolean nameAllowed = true;
    while (i < input.length()) {
      i = skipTrivia(input, i);
      if (i >= input.length()) {
        return false; // end of input without a match
      }
      char c = input.charAt(i);
      if (c == '(') {
        depth++;
        i++;
      } else if (c == ')') {
        if (depth == 0) {
          return false; // closes the enclosing group
        }
        depth--;
        i++;
      } else if (depth > 0) {
        i = skipAtom(input, i); // contents of groups do not count
      } else if (c == '.' && target == ScanTarget.DOT) {
        return true; // top-level '.'
      } else if (c == '\'' || (nameAllowed && startsName(input, i))) {
        nameAllowed = false;
        i = skipAtom(input, i); // name part or tick
      } else {
        return false; // anything else ends the name
      }
    }
    return false;
  }

  private static boolean scanDelimited(CharSequence input, ScanTarget target) {
    // Unlike scanName, no name is required at the start.
    int i = 0;
    int depth = 0;
    while (i < input.length()) {
      i = skipTrivia(input, i);
      if (i >= input.length()) {
        return false; // end of input without a match
      }
      char c = input.charAt(i);
      if (c == '(') {
        depth++;
        i++;
      } else if (c == ')') {
        if (depth == 0) {
          return false; // closes the enclosing group
        }
        depth--;
        i++;
      } else if (depth == 0 && isListTerminator(input, i)) {
        return false; // list ended without a match
      } else if (depth == 0 && isArrow(input, i)) {
        return target == ScanTarget.ARROW;
      } else if (depth == 0 && isDirectionKeyword(input, i)) {
        // A direction keyword decides only for DIRECTION; other targets step over it, so "0 to 3
        // => x" still finds the arrow.
        if (target == ScanTarget.DIRECTION) {
          return true;
        }
        i = skipIdentifier(input, i); // skip the direction keyword
      } else if (depth == 0 && isWord(input, i, "when")) {
        return target == ScanTarget.WHEN;
      } else if (depth == 0 && isTerminatingKeyword(input, i)) {
        return false; // belongs to the enclosing construct
      } else {
        i = skipAtom(input, i); // names, operators, literals
      }
    }
    return false;
  }

  // true when the group opening at openParen contains a downto or to keyword
  // at its own top level
  private static boolean groupHasDirection(CharSequence input, int openParen) {
    // Only keywords at depth 1 count: "(f(0 to 1))" gives false. An unclosed group also gives
    // false.
    int i = openParen + 1;
    int depth = 1;
    while (i < input.length()) {
      i = skipTrivia(input, i);
      if (i >= input.length()) {
        return false;
      }
      char c = input.charAt(i);
      if (c == '(') {
        depth++;
        i++;
      } else if (c == ')') {
        depth--;
        if (depth == 0) {
          return false; // closed without downto/to
        }
        i++;
      } else if (depth == 1 && isDirectionKeyword(input, i)) {
        return true;
      } else {
        i = skipAtom(input, i);
      }
    }
    return false;
  }

  // skips a parenthesized group; returns the index behind its closing ')' or
  // -1 when the group is unbalanced or cannot be scanned
  private static int skipGroup(CharSequence input, int openParen) {
    int i = openParen + 1;
    int depth = 1;
    while (i < input.length()) {
      i = skipTrivia(input, i);
      if (i >= input.length()) {
        return -1;
      }
      char c = input.charAt(i);
      if (c == '(') {
        depth++;
        i++;
      } else if (c == ')') {
        depth--;
        i++;
        if (depth == 0) {
          return i;
        }
      } else {
        int next = skipAtom(input, i);
        if (next == i) {
          return -1; // no progress
        }
        i = next;
      }
    }
    return -1;
  }

  // skips the name at i together with following attribute ticks and returns
  // the index behind them; returns -1 when no name is there
  private static int skipNameHead(CharSequence input, int i) {
    i = skipTrivia(input, i);
    if (!startsName(input, i)) {
      return -1;
    }
    i = skipAtom(input, i);
    while (true) {
      // Returns the index after trailing trivia. For "s'range'length" both attribute ticks are
      // skipped, giving 14.
      int next = skipTrivia(input, i);
      if (!isAttributeQuote(input, next)) {
        return next;
      }
      i = skipQuote(input, next, QuoteForm.ATTRIBUTE);
    }
  }

  // ---- lexical fragments -----------------------------------------------------

  private static boolean startsName(CharSequence input, int i) {
    if (i >= input.length()) {
      return false;
    }
    // Java identifier rules apply, so '_' and '$' also start a name.
    char c = input.charAt(i);
    // identifier, extended identifier, operator symbol string or external name
    return c == '"' || c == '\\' || isExternalNameStart(input, i)
        || Character.isJavaIdentifierStart(c);
  }

  private static boolean isExternalNameStart(CharSequence input, int i) {
    return i + 1 < input.length() && input.charAt(i) == '<' && input.charAt(i + 1) == '<';
  }

  // external name '<< ... >>', nesting allowed
  private static int skipExternalName(CharSequence input, int i) {
    // An unclosed '<<' runs to the end of input.
    i += 2;
    int depth = 1;
    while (i < input.length() && depth > 0) {
      i = skipTrivia(input, i);
      if (i >= input.length()) {
        return i;
      }
      // '>>' must be recognized here; skipAtom would step over it one '>' at a time and never
      // close the name.
      if (isExternalNameStart(input, i)) {
        depth++;
        i += 2;
      } else if (i + 1 < input.length() && input.charAt(i) == '>' && input.charAt(i + 1) == '>') {
        depth--;
        i += 2;
      } else {
        int next = skipAtom(input, i);
        if (next > i) {
          i = next;
        } else {
          i++; // no progress from skipAtom: step over the char
        }
      }
    }
    return i;
  }

  /**
   * For any index below input.length() the result is at least i + 1, which keeps every scanning
   * loop here finite. External names are tested first, since a '<' would otherwise be a one-char
   * step.
   */
  private static int skipAtom(CharSequence input, int i) {
    if (i >= input.length()) {
      return i;
    }
    char c = input.charAt(i);
    if (isExternalNameStart(input, i)) {
      return skipExternalName(input, i);
    }
    if (c == '"') {
      return skipString(input, i);
    }
    if (c == '\\') {
      return skipExtendedIdentifier(input, i);
    }
    if (c == '\'') {
      // character literals are skipped as three chars, attribute and
      // qualification ticks through skipQuote, any other tick alone
      QuoteForm form = classifyQuote(input, i);
      if (form == QuoteForm.CHARACTER) {
        return Math.min(i + 3, input.length());
      }
      if (form == QuoteForm.NONE) {
        return i + 1;
      }
      return skipQuote(input, i, form);
    }
    if (Character.isJavaIdentifierStart(c)) {
      return skipIdentifier(input, i);
    }
    // Digits are stepped one char at a time; for "16#FF#" the call at the '#' (index 2) returns 6,
    // past the closing '#'.
    if (c == '#') {
      return skipBasedLiteralTail(input, i);
    }
    return i + 1;
  }

  private static int skipIdentifier(CharSequence input, int i) {
    // The char at i is taken without checking; callers only reach here where an identifier or
    // keyword starts.
    i++;
    while (i < input.length() && Character.isJavaIdentifierPart(input.charAt(i))) {
      i++;
    }
    return i;
  }

  // extended identifier: backslash-delimited; directly following segments
  // (doubled backslashes) are skipped as well
  private static int skipExtendedIdentifier(CharSequence input, int i) {
    // Example: `\a\\b\` is skipped whole, all six chars.
    while (i < input.length() && input.charAt(i) == '\\') {
      i++;
      while (i < input.length() && input.charAt(i) != '\\') {
        i++;
      }
      if (i < input.length()) {
        i++; // closing backslash
      }
    }
    return i;
  }

  // string with "" escapes; an unterminated string stops at the end of the line
  private static int skipString(CharSequence input, int i) {
    // Example: "a""b" is skipped whole. An unterminated string returns the index of the line
    // break.
    i++;
    while (i < input.length()) {
      char c = input.charAt(i);
      if (c == '"') {
        if (i + 1 < input.length() && input.charAt(i + 1) == '"') {
          i += 2;
          continue;
        }
        return i + 1; // closing quote
      }
      if (c == '\n' || c == '\r') {
        return i; // unterminated
      }
      i++;
    }
    return i;
  }

  // based-literal tail from a '#' up to and including the closing '#'; when
  // there is no closing '#' on the line only the '#' itself is skipped
  private static int skipBasedLiteralTail(CharSequence input, int i) {
    // For "16#FF" with no closing '#' on the line, only the '#' is skipped.
    int end = i + 1;
    while (end < input.length() && input.charAt(end) != '#') {
      if (input.charAt(end) == '\n' || input.charAt(end) == '\r') {
        return i + 1;
      }
      end++;
    }
    return end < input.length() ? end + 1 : i + 1;
  }

  private static boolean isAttributeQuote(CharSequence input, int i) {
    return classifyQuote(input, i) == QuoteForm.ATTRIBUTE;
  }

  // a tick right after a letter, digit, ')' or backslash belongs to the
  // preceding name and cannot open a character literal
  private static boolean precedesTick(CharSequence input, int i) {
    // Only the char directly before counts. In "x 'a'" the space lets 'a' be a character literal;
    // in "x'a'" the tick is an attribute tick.
    if (i == 0) {
      return false;
    }
    char c = input.charAt(i - 1);
    return Character.isLetterOrDigit(c) || c == ')' || c == '\\';
  }

  private static QuoteForm classifyQuote(CharSequence input, int i) {
    if (i >= input.length() || input.charAt(i) != '\'') {
      return QuoteForm.NONE;
    }
    // The character-literal test comes first, so "'('" not after a name is a literal, not a
    // qualification.
    if (!precedesTick(input, i) && i + 2 < input.length() && input.charAt(i + 2) == '\''
        && input.charAt(i + 1) != '\n' && input.charAt(i + 1) != '\r') {
      return QuoteForm.CHARACTER;
    }
    // Trivia may sit between the tick and the '(' or the attribute name.
    int next = skipTrivia(input, i + 1);
    if (next < input.length() && input.charAt(next) == '(') {
      return QuoteForm.QUALIFIED;
    }
    if (next < input.length() && Character.isJavaIdentifierStart(input.charAt(next))) {
      return QuoteForm.ATTRIBUTE;
    }
    return QuoteForm.NONE;
  }

  private static int skipQuote(CharSequence input, int i, QuoteForm form) {
    i = skipTrivia(input, i + 1); // whitespace and comments may follow the tick
    // A qualified tick stops at its '(' so callers count that group themselves; attribute ticks
    // also skip the attribute name.
    if (form != QuoteForm.QUALIFIED && i < input.length()) {
      return skipIdentifier(input, i);
    }
    return i;
  }

  private static boolean isArrow(CharSequence input, int i) {
    return i + 1 < input.length() && input.charAt(i) == '=' && input.charAt(i + 1) == '>';
  }

  // ',' ';' ')' and ':='/'<=' end the list
  private static boolean isListTerminator(CharSequence input, int i) {
    // Callers pass an index below input.length().
    char c = input.charAt(i);
    if (c == ',' || c == ';' || c == ')') {
      return true;
    }
    if (c == ':' && i + 1 < input.length() && input.charAt(i + 1) == '=') {
      return true;
    }
    return c == '<' && i + 1 < input.length() && input.charAt(i + 1) == '=';
  }

  private static boolean isDirectionKeyword(CharSequence input, int i) {
    return isWord(input, i, "downto") || isWord(input, i, "to");
  }

  // keywords that close or continue the enclosing construct
  private static boolean isTerminatingKeyword(CharSequence input, int i) {
    return isWord(input, i, "loop") || isWord(input, i, "generate")
        || isWord(input, i, "is") || isWord(input, i, "begin")
        || isWord(input, i, "end") || isWord(input, i, "then")
        || isWord(input, i, "else") || isWord(input, i, "elsif")
        || isWord(input, i, "report") || isWord(input, i, "severity")
        || isWord(input, i, "units")
        || isWord(input, i, "return")
        || isWord(input, i, "select")
        || isWord(input, i, "of");
  }

  private static boolean isWord(CharSequence input, int i, String word) {
    int end = i + word.length();
    if (end > input.length()) {
      return false;
    }
    // the word must not be part of a longer identifier on either side
    if (i > 0 && Character.isJavaIdentifierPart(input.charAt(i - 1))) {
      return false;
    }
    for (int j = 0; j < word.length(); j++) {
      if (Character.toLowerCase(input.charAt(i + j)) != word.charAt(j)) {
        return false;
      }
    }
    return end == input.length() || !Character.isJavaIdentifierPart(input.charAt(end));
  }

  // skips whitespace, '--' line comments and '/* */' block comments
  private static int skipTrivia(CharSequence input, int i) {
    while (i < input.length()) {
      char c = input.charAt(i);
      // U+00A0 also counts as whitespace.
      if (c == ' ' || c == '\t' || c == '\n' || c == '\r'
          || c == '\f' || c == '\u00A0') {
        i++;
      } else if (c == '-' && i + 1 < input.length() && input.charAt(i + 1) == '-') {
        i += 2;
        // The scan stops before the line break, which the next pass skips as whitespace; an
        // unterminated line comment runs to the end.
        while (i < input.length() && input.charAt(i) != '\n' && input.charAt(i) != '\r') {
          i++;
        }
      } else if (c == '/' && i + 1 < input.length() && input.charAt(i + 1) == '*') {
        i += 2;
        while (i + 1 < input.length()
            && (input.charAt(i) != '*' || input.charAt(i + 1) != '/')) {
          i++;
        }
        i = Math.min(i + 2, input.length()); // an unterminated comment runs to the end
      } else {
        break;
      }
    }
    return i;
  }

}
