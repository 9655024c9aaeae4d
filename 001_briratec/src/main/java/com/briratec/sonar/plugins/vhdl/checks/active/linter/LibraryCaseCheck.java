/*
 * Reports library names whose letters are not all in the configured case, covering library clause
 * identifiers and each selected name of a use clause. A name passes when it equals its own upper-
 * or lowercased form. With the default lowercase, "library IEEE" is reported on IEEE, while "use
 * ieee.std_logic_1164.all" passes.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;
import com.briratec.utils.LintyException;

import java.util.Arrays;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL302")
public class LibraryCaseCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String LOWERCASE = "lowercase";
  private static final String UPPERCASE = "uppercase";

  @RuleProperty(key = "case", description = "Case. Either '" + LOWERCASE + "' or '" + UPPERCASE + "'.", defaultValue = "" + LOWERCASE)
  public String libraryCase = LOWERCASE;

  @Override
  public void visitUseClause(UseClauseTree tree) {
    for (SelectedNameTree library : tree.libraries().list().elements()) {
      // The selected name's full string form is compared, and the issue covers that whole name.
      String expected = UPPERCASE.equals(libraryCase) ? library.toString().toUpperCase() : library.toString().toLowerCase();
      if (!library.toString().equals(expected)) {
        addPreciseIssue(library, "Update this library to only use " + libraryCase + " characters.");
      }
    }
    super.visitUseClause(tree);
  }

  @Override
  public void visitLibraryClause(LibraryClauseTree tree) {
    for (IdentifierTree identifier : tree.identifiers()) {
      String expected = UPPERCASE.equals(libraryCase) ? identifier.text().toUpperCase() : identifier.text().toLowerCase();
      if (!identifier.text().equals(expected)) {
        addPreciseIssue(identifier, "Update this library to only use " + libraryCase + " characters.");
      }
    }
    super.visitLibraryClause(tree);
  }

  @Override
  public void validateCheckParameters() {
    // The value must be exactly "lowercase" or "uppercase", letter case included; any other value,
    // such as "Lowercase", fails validation.
    if (!Arrays.asList(LOWERCASE, UPPERCASE).contains(libraryCase)) {
      throw new LintyException(
        paramsErrorMessage(
          this.getClass(),
          "'case' parameter is not valid.\n" +
            "Actual: '" + libraryCase + "'\n" +
            "Expected: 'lowercase' or 'uppercase'"));
    }
  }
}
