package com.briratec.sonar.plugins.vhdl.model;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;
import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * Structural comparison of trees: same kinds in the same shape over tokens of the same text. Basic
 * identifiers and keywords compare without case, extended identifiers and literals exactly.
 */
public final class SyntacticEquivalence {

  private SyntacticEquivalence() {
  }

  public static boolean areEquivalent(@Nullable VhdlTree left, @Nullable VhdlTree right) {
    if (left == right) {
      return true;
    }
    if (left == null || right == null || left.kind() != right.kind()) {
      return false;
    }
    if (left instanceof VhdlInternalSyntaxToken a && right instanceof VhdlInternalSyntaxToken b) {
      return sameText(a.text(), b.text());
    }
    List<VhdlTree> leftChildren = ((TreeImpl) left).getChildren();
    List<VhdlTree> rightChildren = ((TreeImpl) right).getChildren();
    if (leftChildren.size() != rightChildren.size()) {
      return false;
    }
    for (int i = 0; i < leftChildren.size(); i++) {
      if (!areEquivalent(leftChildren.get(i), rightChildren.get(i))) {
        return false;
      }
    }
    return true;
  }

  private static boolean sameText(String a, String b) {
    // Extended identifiers (\...\), string, bit-string and character literals keep their case.
    boolean caseSensitive = a.startsWith("\\") || a.startsWith("'") || a.contains("\"");
    return caseSensitive ? a.equals(b) : a.toLowerCase(Locale.ROOT).equals(b.toLowerCase(Locale.ROOT));
  }
}
