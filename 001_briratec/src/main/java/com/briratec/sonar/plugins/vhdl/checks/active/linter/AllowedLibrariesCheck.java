/*
 * Reports each library name in a use clause whose lowercase text does not start with one of the
 * allowed entries. visitDesignFile rebuilds the allowed set for each file from the libraries
 * property before the traversal reaches any use clause.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL153")
public class AllowedLibrariesCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String DEFAULT_ALLOWED_LIBRARIES = "ieee.std_logic_1164,work";

  /**
   * This field is assigned only in visitDesignFile, so visitUseClause depends on that method
   * having run first for the file.
   */
  private Set<String> allowedLibrariesAsList;

  @RuleProperty(
    key = "libraries",
    description = "Comma-separated list of allowed libraries.\n"
      + "A library could be:\n"
      + "  - A global library such as 'ieee'\n"
      + "  - A specific package such as 'ieee.std_logic_1164'\n"
      + "  - A specific function in a package such as 'ieee.numeric_std.mod'",
    defaultValue = DEFAULT_ALLOWED_LIBRARIES)
  public String allowedLibraries = DEFAULT_ALLOWED_LIBRARIES;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Entries are trimmed and lowercased; " IEEE.Std_Logic_1164 ,work" gives {ieee.std_logic_1164,
    // work}.
    allowedLibrariesAsList = Arrays.stream(allowedLibraries.split(","))
      .map(l -> l.trim().toLowerCase())
      .collect(Collectors.toSet());

    super.visitDesignFile(tree);
  }

  @Override
  public void visitUseClause(UseClauseTree tree) {
    for (var library : tree.libraries().list().elements()) {
      // This is a prefix test on the name's lowercase string form: with the defaults,
      // "ieee.std_logic_1164.all" passes and "ieee.numeric_std.all" is reported.
      if (allowedLibrariesAsList.stream().noneMatch(l -> library.toString().toLowerCase().startsWith(l))) {
        // The message lists the allowed entries in sorted order, for example "ieee.std_logic_1164,
        // work" with the defaults.
        addPreciseIssue(library, "Only use allowed libraries: " + allowedLibrariesAsList.stream().sorted().collect(Collectors.joining(", ")));
      }
    }

    super.visitUseClause(tree);
  }

}
