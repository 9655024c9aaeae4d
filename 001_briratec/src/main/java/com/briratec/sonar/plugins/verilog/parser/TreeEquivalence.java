package com.briratec.sonar.plugins.verilog.parser;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/**
 * Compares syntax trees structurally: the same shape of same-kind nodes over tokens of the same
 * text. Trivia (whitespace, comments) is not compared.
 */
final class TreeEquivalence {

  private TreeEquivalence() {
  }

  /**
   * Null when both lists of trees are equivalent, otherwise the path to the first differing node
   * and a short description.
   */
  static @Nullable String diff(List<SyntaxNode> before, List<SyntaxNode> after) {
    if (before.size() != after.size()) {
      return before.size() + " trees vs " + after.size();
    }
    for (int i = 0; i < before.size(); i++) {
      String found = diff(before.get(i), after.get(i), "");
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static @Nullable String diff(@Nullable SyntaxNode before, @Nullable SyntaxNode after, String path) {
    if (before == null || after == null) {
      return before == after ? null : at(path) + (before == null ? "missing node vs node" : "node vs missing node");
    }
    String beforeKind = String.valueOf(before.kind());
    String afterKind = String.valueOf(after.kind());
    if (!beforeKind.equals(afterKind)) {
      return at(path) + beforeKind + " vs " + afterKind;
    }
    // Tokens are compared by their raw text, which holds no trivia; the end-of-file tokens have
    // empty text on both sides.
    String beforeText = Objects.requireNonNullElse(before.rawText(), "");
    String afterText = Objects.requireNonNullElse(after.rawText(), "");
    if (!beforeText.equals(afterText)) {
      return at(path) + "'" + show(beforeText) + "' vs '" + show(afterText) + "'";
    }
    if (before.children() != after.children()) {
      return at(path) + before.children() + " children vs " + after.children();
    }
    for (int i = 0; i < before.children(); i++) {
      String found = diff(before.child(i), after.child(i), path + "/" + beforeKind);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static String at(String path) {
    return path.isEmpty() ? "" : path + ": ";
  }

  private static String show(String text) {
    String shown = text.replace("\r", "\\r").replace("\n", "\\n");
    return shown.length() > 40 ? shown.substring(0, 40) + "..." : shown;
  }
}
