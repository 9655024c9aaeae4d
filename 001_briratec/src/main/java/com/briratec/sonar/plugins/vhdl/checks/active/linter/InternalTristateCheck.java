/*
 * Reports character and string literals holding a high-impedance value inside architectures,
 * except in entities where tristates are allowed, and only in synthesis files. The allowed set is
 * rebuilt for each design file before any of its architectures is visited.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL224")
public class InternalTristateCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String DEFAULT_ALLOWED_ENTITIES = "";

  private Set<String> allowedEntitiesAsSet;

  @RuleProperty(
    key = "allowedEntities",
    description = "Comma-separated list of entities in which usage of tristate is allowed. If this parameter is not set, usage is allowed in top entity.",
    defaultValue = DEFAULT_ALLOWED_ENTITIES)
  public String allowedEntities = DEFAULT_ALLOWED_ENTITIES;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      String topLevelModule = context().topLevelModule();
      // With no entities configured and a known top-level module, that module is the only allowed
      // entity. Otherwise the list is split on commas and trimmed, so "top, io_pads" gives {"top",
      // "io_pads"}. Entity names are matched case-sensitively.
      if (allowedEntities.trim().isEmpty() && topLevelModule != null) {
        allowedEntitiesAsSet = Set.of(topLevelModule);
      } else {
        allowedEntitiesAsSet = Arrays.stream(allowedEntities.split(",")).map(String::trim).collect(Collectors.toSet());
      }
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    // Architectures of allowed entities are neither scanned nor descended into.
    if (!allowedEntitiesAsSet.contains(tree.entityName().text())) {
      tree.allChildren(VhdlTree.Kind.TOKEN).stream()
        .map(t -> (VhdlInternalSyntaxToken) t)
        .filter(t -> t.getGrammarRuleKey() == VhdlTokenType.CHARACTER_LITERAL || t.getGrammarRuleKey() == VhdlTokenType.STRING_LITERAL)
        .forEach(t -> {
          // Removing quotes or apostrophes
          String tokenWithoutQuotes = new StringBuilder(t.text())
            .deleteCharAt(t.text().length() - 1)
            .deleteCharAt(0)
            .toString();

          // After the first and last characters are stripped, a literal is flagged only if every
          // character is a listed logic value and at least one is z or Z. "ZZZZ" and 'z' are
          // reported; "0101" is not.
          Pattern pattern = Pattern.compile("[10ZWLHUXzwlhux-]+", Pattern.DOTALL);
          if (pattern.matcher(tokenWithoutQuotes).matches() && tokenWithoutQuotes.toLowerCase().contains("z")) {
            addPreciseIssue(t, "Remove this internal tristate.");
          }
        });

      super.visitArchitectureBody(tree);
    }
  }
}
