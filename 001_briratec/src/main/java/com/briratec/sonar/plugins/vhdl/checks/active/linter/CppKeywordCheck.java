/*
 * Reports VHDL identifiers that spell a C++ keyword. The matching and reporting live in
 * KeywordIdentifierCheck; this class only passes it a fixed keyword set and the label "C++".
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.KeywordIdentifierCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL032")
public class CppKeywordCheck extends KeywordIdentifierCheck implements HdlDesignerCheck {

  /**
   * Set.of builds an immutable set and throws IllegalArgumentException on a duplicate element, so
   * a keyword listed twice makes class loading fail. Each entry must appear once. All entries are
   * lower case, as C++ spells them.
   */
  private static final Set<String> CPP_KEYWORDS = Set.of(
    "alignas", "alignof", "and", "and_eq", "asm", "auto", "bitand", "bitor", "bool", "break", "case", "catch", "char",
    "char8_t", "char16_t", "char32_t", "class", "compl", "concept", "const", "consteval", "constexpr", "constinit",
    "const_cast", "continue", "co_await", "co_return", "co_yield", "decltype", "default", "delete", "do", "double",
    "dynamic_cast", "else", "enum", "explicit", "export", "extern", "false", "float", "for", "friend", "goto", "if",
    "inline", "int", "long", "mutable", "namespace", "new", "noexcept", "not", "not_eq", "nullptr", "operator", "or",
    "or_eq", "private", "protected", "public", "register", "reinterpret_cast", "requires", "return", "short", "signed",
    "sizeof", "static", "static_assert", "static_cast", "struct", "switch", "template", "this", "thread_local", "throw",
    "true", "try", "typedef", "typeid", "typename", "union", "unsigned", "using", "virtual", "void", "volatile",
    "wchar_t", "while", "xor", "xor_eq");

  public CppKeywordCheck() {
    // The first argument is the set of words to look for. The second is the language name the
    // parent receives with it.
    super(CPP_KEYWORDS, "C++");
  }
}
