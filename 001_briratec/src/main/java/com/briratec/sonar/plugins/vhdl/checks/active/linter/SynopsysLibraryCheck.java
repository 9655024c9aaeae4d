/*
 * Reports use-clause names whose second dotted segment is one of the listed package names, with
 * each issue on that name.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;

import java.util.Locale;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports the non-standard Synopsys packages compiled into library ieee, which
 * ieee.numeric_std (and ieee.numeric_std_unsigned) replace.
 */
@Rule(key = "VHDL057")
public class SynopsysLibraryCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final Set<String> SYNOPSYS_PACKAGES = Set.of("std_logic_arith", "std_logic_unsigned", "std_logic_signed", "std_logic_misc");

  @Override
  public void visitUseClause(UseClauseTree tree) {
    for (SelectedNameTree name : tree.libraries().list().elements()) {
      // "IEEE.STD_LOGIC_ARITH.ALL" becomes [ieee, std_logic_arith, all], and the segment at index
      // 1 is the package.
      String[] parts = name.toString().toLowerCase(Locale.ROOT).split("\\.");
      // The library segment is not checked, and a name with no dot is skipped by the length test.
      if (parts.length > 1 && SYNOPSYS_PACKAGES.contains(parts[1])) {
        addPreciseIssue(name, "Replace this Synopsys package by \"ieee.numeric_std\".");
      }
    }
    super.visitUseClause(tree);
  }
}
