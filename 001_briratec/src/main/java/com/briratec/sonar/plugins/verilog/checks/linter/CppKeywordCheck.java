/*
 * Reports module names, implicit ANSI and non-ANSI port names and parameter names whose text
 * equals an entry of a fixed set of C++ keywords. The four setters store the declaration lists
 * given to the check. retrieveIssues then walks each list in turn and passes every identifier node
 * to one shared test, which adds a precise issue on that node. All four setters have to run before
 * retrieveIssues, since the fields start out null.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.ImplicitAnsiPort;
import com.briratec.slang.trees.ImplicitNonAnsiPort;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitAnsiPorts;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitNonAnsiPorts;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Checks for module, port and parameter identifiers that match a C++ keyword (case-sensitive, as
 * in C++).
 */
@Rule(key = "VERILOG071")
public class CppKeywordCheck extends SlangCrossFileCheck implements ModuleDeclarations, ParameterDeclarations,
                                                                   ImplicitAnsiPorts, ImplicitNonAnsiPorts, HdlDesignerCheck {

  /**
   * Immutable set built by Set.of, which throws when the class loads if an entry is listed twice,
   * so a keyword added here must not already be present. Lookup is exact and case-sensitive.
   */
  public static final Set<String> CPP_KEYWORDS = Set.of("alignas", "alignof", "and", "and_eq", "asm", "auto",
    "bitand", "bitor", "bool", "break", "case", "catch", "char", "char8_t", "char16_t", "char32_t", "class", "compl",
    "concept", "const", "consteval", "constexpr", "constinit", "const_cast", "continue", "co_await", "co_return",
    "co_yield", "decltype", "default", "delete", "do", "double", "dynamic_cast", "else", "enum", "explicit",
    "export", "extern", "false", "float", "for", "friend", "goto", "if", "inline", "int", "long", "mutable",
    "namespace", "new", "noexcept", "not", "not_eq", "nullptr", "operator", "or", "or_eq", "private", "protected",
    "public", "register", "reinterpret_cast", "requires", "return", "short", "signed", "sizeof", "static",
    "static_assert", "static_cast", "struct", "switch", "template", "this", "thread_local", "throw", "true", "try",
    "typedef", "typeid", "typename", "union", "unsigned", "using", "virtual", "void", "volatile", "wchar_t", "while",
    "xor", "xor_eq");

  private List<ModuleDeclaration> moduleDeclarations;
  private List<ImplicitAnsiPort> ansiPorts;
  private List<ImplicitNonAnsiPort> nonAnsiPorts;
  private List<ParameterDeclaration> parameterDeclarations;

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    this.moduleDeclarations = moduleDeclarations;
  }

  @Override
  public void setImplicitAnsiPorts(List<ImplicitAnsiPort> ports) {
    this.ansiPorts = ports;
  }

  @Override
  public void setImplicitNonAnsiPorts(List<ImplicitNonAnsiPort> ports) {
    this.nonAnsiPorts = ports;
  }

  @Override
  public void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations) {
    this.parameterDeclarations = parameterDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // Issues come out grouped by kind: modules first, then ANSI ports, non-ANSI ports and
    // parameters, each group in list order.
    for (var moduleDeclaration : moduleDeclarations) {
      checkForIssue(moduleDeclaration.identifier());
    }
    for (var port : ansiPorts) {
      checkForIssue(port.identifier());
    }
    for (var port : nonAnsiPorts) {
      checkForIssue(port.identifier());
    }
    for (var parameterDeclaration : parameterDeclarations) {
      // A single parameter declaration can name several parameters, so each name is tested on its
      // own: in "parameter int new = 1, b = 2" only the first name is reported.
      for (var name : parameterDeclaration.names()) {
        checkForIssue(name);
      }
    }
  }

  private void checkForIssue(SyntaxNode node) {
    // Identifiers left null are skipped. The test compares the text exactly, so "class" is
    // reported while "Class" or "CLASS" is not.
    if (node != null && CPP_KEYWORDS.contains(node.text())) {
      issues().addPreciseIssue(node, "Rename this identifier to not match a C++ keyword.");
    }
  }

}
