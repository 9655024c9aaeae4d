package com.briratec.sonar.plugins.tcl.api.tree;

import com.briratec.sonar.plugins.linty.language.trees.Tree;

import javax.annotation.Nullable;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * A node of a parsed Tcl file.
 */
public interface TclTree extends Tree {

  boolean is(Kind kind);

  Kind kind();

  void accept(DoubleDispatchVisitor visitor);

  /**
   * Null for the root, and for every node until TclParser has linked the tree.
   */
  @Nullable
  TclTree parent();

  enum Kind implements GrammarRuleKey {
    BRACKETS_BLOCK,
    COMMANDS_AND_TERMINATORS,
    CURLY_BRACES_BLOCK,
    EXPR,
    IDENTIFIER,
    NAME,
    NAMESPACE_EVAL,
    PACKAGE_PROVIDE,
    PARENTHESES_BLOCK,
    PROC,
    PUTS,
    REGEXP,
    REGSUB,
    SCRIPT_FILE,
    SET,
    SPACING,
    STRING,
    TERMINATOR,
    TOKEN,
    TRIVIA,
    UNKNOWN_COMMAND,
    VARIABLE,
    VARIABLE_INTERPOLATION
  }
}
