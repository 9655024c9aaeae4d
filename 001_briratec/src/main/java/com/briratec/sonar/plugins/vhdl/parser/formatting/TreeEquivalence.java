package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Compares two syntax trees structurally: the same shape of same-kind nodes over
 * the same tokens. Trivia is not compared; optionally, the case of reserved words
 * is ignored.
 */
final class TreeEquivalence {

  /**
   * The set is built once from the keyword enum.
   */
  private static final Set<String> KEYWORDS = keywords();

  private TreeEquivalence() {
  }

  /**
   * Structural difference between two trees, {@code null} when they are
   * equivalent: the path to the first differing node and a short description.
   *
   * @param caseInsensitiveKeywords whether reserved words compare without case
   */
  static String diff(VhdlTree before, VhdlTree after, boolean caseInsensitiveKeywords) {
    return diff(before, after, caseInsensitiveKeywords, "");
  }

  private static String diff(VhdlTree before, VhdlTree after, boolean caseInsensitiveKeywords, String path) {
    if (before instanceof VhdlInternalSyntaxToken a && after instanceof VhdlInternalSyntaxToken b) {
      // Two end-of-file tokens match whatever their text.
      if (a.isEOF() && b.isEOF()) {
        return null;
      }
      return sameText(a.text(), b.text(), caseInsensitiveKeywords)
        ? null
        : at(path) + "'" + show(a.text()) + "' vs '" + show(b.text()) + "'";
    }
    // Kinds are compared before children, so a kind mismatch is reported at the node itself.
    if (before.kind() != after.kind()) {
      return at(path) + before.kind() + " vs " + after.kind();
    }
    if (before instanceof TreeImpl a && after instanceof TreeImpl b) {
      var left = significant(a);
      var right = significant(b);
      // Trivia is removed before counting, so changes to whitespace or comments never count as a
      // difference.
      if (left.size() != right.size()) {
        return at(path) + left.size() + " children vs " + right.size();
      }
      for (int i = 0; i < left.size(); i++) {
        var child = left.get(i);
        // The path grows by each child's kind, and the first difference found is returned.
        String found = diff(child, right.get(i), caseInsensitiveKeywords, path + "/" + child.kind());
        if (found != null) {
          return found;
        }
      }
      return null;
    }
    // This is reached only when the pair is neither two tokens nor two tree nodes.
    return at(path) + "unexpected node";
  }

  /** The children of a node that are not trivia. */
  private static List<VhdlTree> significant(TreeImpl tree) {
    var significant = new ArrayList<VhdlTree>();
    for (var child : tree.getChildren()) {
      if (!child.is(VhdlTree.Kind.TRIVIA)) {
        significant.add(child);
      }
    }
    return significant;
  }

  private static boolean sameText(String a, String b, boolean caseInsensitiveKeywords) {
    if (a.equals(b)) {
      return true;
    }
    // Only reserved words ignore case; identifiers that differ in case still count as different.
    return caseInsensitiveKeywords
      && KEYWORDS.contains(a.toLowerCase(Locale.ROOT)) && KEYWORDS.contains(b.toLowerCase(Locale.ROOT))
      && a.equalsIgnoreCase(b);
  }

  private static String at(String path) {
    return path.isEmpty() ? "" : path + ": ";
  }

  private static String show(String text) {
    // Line breaks are shown escaped, and the text is cut to 40 characters plus "...", so the
    // message stays on one line.
    String shown = text.replace("\r", "\\r").replace("\n", "\\n");
    return shown.length() > 40 ? shown.substring(0, 40) + "..." : shown;
  }

  /** The lowercase word of every alphabetic reserved word of the language. */
  private static Set<String> keywords() {
    var words = new HashSet<String>();
    for (var keyword : VhdlKeyword.values()) {
      String value = keyword.getValue();
      // Only keywords made entirely of letters are kept; symbol entries are left out.
      if (value.chars().allMatch(Character::isLetter)) {
        words.add(value.toLowerCase(Locale.ROOT));
      }
    }
    return Set.copyOf(words);
  }
}
