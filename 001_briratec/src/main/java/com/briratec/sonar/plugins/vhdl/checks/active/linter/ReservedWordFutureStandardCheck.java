package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.Locale;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports identifiers spelled like words that VHDL-2008 and VHDL-2019 reserved, so that code
 * written for an earlier standard keeps compiling with the later ones.
 */
@Rule(key = "VHDL034")
public class ReservedWordFutureStandardCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final Set<String> FUTURE_RESERVED_WORDS = Set.of(
    "assume", "assume_guarantee", "context", "cover", "default", "fairness", "force", "parameter", "private",
    "property", "release", "restrict", "restrict_guarantee", "sequence", "strong", "view", "vmode", "vprop", "vunit");

  @Override
  public void visitIdentifier(IdentifierTree tree) {
    if (FUTURE_RESERVED_WORDS.contains(tree.text().toLowerCase(Locale.ROOT))) {
      addPreciseIssue(tree, "Rename this identifier, \"" + tree.text() + "\" is a reserved word of a later VHDL standard.");
    }
    super.visitIdentifier(tree);
  }
}
