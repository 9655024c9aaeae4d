/*
 * Reports each library name in a library clause that is std or work in any letter case, one issue
 * per name.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTree;

import java.util.Locale;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports "library std;" and "library work;": both libraries are visible in every design unit.
 */
@Rule(key = "VHDL054")
public class StdAndWorkLibraryCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final Set<String> IMPLICIT_LIBRARIES = Set.of("std", "work");

  @Override
  public void visitLibraryClause(LibraryClauseTree tree) {
    for (IdentifierTree identifier : tree.identifiers()) {
      // Lowercasing first makes "WORK" match. In "library ieee, work;" only work is reported, and
      // the message keeps the spelling as written.
      if (IMPLICIT_LIBRARIES.contains(identifier.text().toLowerCase(Locale.ROOT))) {
        addPreciseIssue(identifier, "Remove this declaration of library \"" + identifier.text() + "\", which is implicitly declared.");
      }
    }
    super.visitLibraryClause(tree);
  }
}
