/*
 * Checks the layout of each port clause's signal declarations. It checks that the parentheses sit
 * on their own lines and that each declaration has its own line. Then it checks vertical alignment
 * of colons, modes and, optionally, types. visitPortClause runs these checks in a fixed order, and
 * each later check runs only while the earlier ones have reported nothing. The two rule properties
 * choose between strict alignment (one space after the widest preceding column) and mere equal
 * columns, and whether types are checked at all. Interface declarations that are not signal
 * declarations are left out of every check.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL210")
public class FormatPortClauseCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final boolean DEFAULT_ONE_SINGLE_WHITESPACE = true;
  private static final boolean DEFAULT_CHECK_TYPES = true;

  /**
   * When true, the expected colon, mode and type positions are computed from the text before them.
   * When false, the check only requires that all entries share one column.
   */
  @RuleProperty(
    key = "oneSingleWhitespace",
    description = "Set to 'true' to force alignment one single whitespace after the longest preceding column, " +
      "set to 'false' otherwise.",
    type = "BOOLEAN",
    defaultValue = "" + DEFAULT_ONE_SINGLE_WHITESPACE)
  public boolean oneSingleWhitespace = DEFAULT_ONE_SINGLE_WHITESPACE;

  @RuleProperty(
    key = "checkTypes",
    description = "Set to 'true' to force type alignment, " +
      "set to 'false' otherwise.",
    type = "BOOLEAN",
    defaultValue = "" + DEFAULT_CHECK_TYPES)
  public boolean checkTypes = DEFAULT_CHECK_TYPES;

  @Override
  public void visitPortClause(PortClauseTree tree) {
    List<InterfaceSignalDeclarationTree> signalDeclarations = getSignalDeclarationList(tree);

    // Each step's boolean result gates the next, so a badly formatted clause gets issues from the
    // first failing stage only. The parentheses stage can still report two issues at once.
    boolean noIssue = checkThatParenthesesAreOnDedicatedLine(tree, signalDeclarations);
    if (noIssue) {
      noIssue = checkThatEachDeclarationIsOnDedicatedLine(tree, signalDeclarations);
    }
    if (noIssue) {
      noIssue = checkThatColonsAreVerticallyAligned(tree, signalDeclarations);
    }
    if (noIssue) {
      noIssue = checkThatModesAreVerticallyAligned(tree, signalDeclarations);
    }
    // Types come last, and their result is not needed because nothing follows.
    if (checkTypes && noIssue) {
      checkThatTypesAreVerticallyAligned(tree, signalDeclarations);
    }

    super.visitPortClause(tree);
  }

  /**
   * Only INTERFACE_SIGNAL_DECLARATION entries are kept. An empty result lets every later check
   * pass, since there is nothing to mismatch.
   */
  private List<InterfaceSignalDeclarationTree> getSignalDeclarationList(PortClauseTree tree) {
    List<InterfaceSignalDeclarationTree> signalDeclarations = new ArrayList<>();

    for (InterfaceDeclarationTree declaration : tree.ports().interfaces()) {
      if (declaration.is(VhdlTree.Kind.INTERFACE_SIGNAL_DECLARATION)) {
        signalDeclarations.add((InterfaceSignalDeclarationTree) declaration);
      }
    }
    return signalDeclarations;
  }

  private boolean checkThatParenthesesAreOnDedicatedLine(PortClauseTree tree, List<InterfaceSignalDeclarationTree> signalDeclarations) {
    boolean noIssue = true;
    int openingParenthesisLine = tree.openingParenthesis().line();
    int closingParenthesisLine = tree.closingParenthesis().line();
    // A declaration counts as sharing the opening line if its first token is there, and as sharing
    // the closing line if its last token is there.
    List<InterfaceSignalDeclarationTree> declarationsOnOpeningParenthesisLine =
      signalDeclarations.stream().filter(s -> s.firstToken().line() == openingParenthesisLine).toList();
    List<InterfaceSignalDeclarationTree> declarationsOnClosingParenthesisLine =
      signalDeclarations.stream().filter(s -> s.lastToken().line() == closingParenthesisLine).toList();

    if (!declarationsOnOpeningParenthesisLine.isEmpty()) {
      addPreciseIssue(tree.openingParenthesis(), "Move the opening parenthesis to its own line.");
      noIssue = false;
    }
    if (!declarationsOnClosingParenthesisLine.isEmpty()) {
      addPreciseIssue(tree.closingParenthesis(), "Move the closing parenthesis to its own line.");
      noIssue = false;
    }
    return noIssue;
  }

  private boolean checkThatEachDeclarationIsOnDedicatedLine(PortClauseTree tree, List<InterfaceSignalDeclarationTree> signalDeclarations) {
    List<Integer> lines = signalDeclarations.stream()
      .map(d -> d.identifiers().get(0).firstToken().line())
      .toList();
    Set<Integer> linesWithMultipleDeclarations = lines.stream()
      .filter(i -> Collections.frequency(lines, i) > 1)
      .collect(Collectors.toSet());

    if (!linesWithMultipleDeclarations.isEmpty()) {
      addPreciseIssue(tree.portKeyword(), "Write each declaration on a dedicated line.",
        signalDeclarations.stream()
          .filter(d -> linesWithMultipleDeclarations.contains(d.identifiers().get(0).firstToken().line()))
          .map(HdlIssueLocation::new).toList());
      return false;
    }
    return true;
  }

  private boolean checkThatColonsAreVerticallyAligned(PortClauseTree tree, List<InterfaceSignalDeclarationTree> signalDeclarations) {
    if (oneSingleWhitespace) {
      // The expected column is one past the largest end column of any declaration's last
      // identifier. If names end at columns 5 and 9, every colon must sit at column 10. orElse(0)
      // only applies to an empty list.
      int expectedColonColumn = signalDeclarations.stream()
        .mapToInt(d -> d.identifiers().get(d.identifiers().size() - 1).lastToken().endColumn()).max().orElse(0) + 1;
      List<VhdlInternalSyntaxToken> misplacedColons = signalDeclarations.stream()
        .map(InterfaceSignalDeclarationTree::colonToken)
        .filter(c -> c.column() != expectedColonColumn)
        .toList();
      if (!misplacedColons.isEmpty()) {
        addPreciseIssue(tree.portKeyword(), "Vertically align colons one whitespace after the longest signal name.",
          misplacedColons.stream().map(HdlIssueLocation::new).toList());
        return false;
      }
    } else {
      // In the non-strict mode, any two distinct colon columns are enough to fail, and then every
      // colon is reported, not only the outliers.
      Set<Integer> columns = signalDeclarations.stream()
        .map(d -> d.colonToken().column())
        .collect(Collectors.toSet());
      if (columns.size() > 1) {
        addPreciseIssue(tree.portKeyword(), "Vertically align colons.",
          signalDeclarations.stream()
            .map(d -> new HdlIssueLocation(d.colonToken()))
            .toList());
        return false;
      }
    }
    return true;
  }

  private boolean checkThatModesAreVerticallyAligned(PortClauseTree tree, List<InterfaceSignalDeclarationTree> signalDeclarations) {
    if (oneSingleWhitespace) {
      // Each mode is measured against its own colon and must start exactly one column after that
      // colon's end column. Declarations without an explicit mode are skipped.
      List<InterfaceSignalDeclarationTree> misplacedModes = signalDeclarations.stream()
        .filter(d -> d.mode() != null && d.mode().column() - d.colonToken().endColumn() != 1)
        .toList();

      if (!misplacedModes.isEmpty()) {
        addPreciseIssue(tree.portKeyword(), "Vertically align modes one whitespace after their preceding colon.",
          misplacedModes.stream().map(HdlIssueLocation::new).toList());
        return false;
      }
    } else {
      // Only declarations with an explicit mode take part, so a clause where no declaration has a
      // mode always passes.
      Set<Integer> columns = signalDeclarations.stream()
        .filter(d -> d.mode() != null)
        .map(d -> d.mode().column())
        .collect(Collectors.toSet());
      if (columns.size() > 1) {
        addPreciseIssue(tree.portKeyword(), "Vertically align modes.",
          signalDeclarations.stream()
            .filter(d -> d.mode() != null)
            .map(d -> new HdlIssueLocation(d.mode()))
            .toList());
        return false;
      }
    }
    return true;
  }

  private void checkThatTypesAreVerticallyAligned(PortClauseTree tree, List<InterfaceSignalDeclarationTree> signalDeclarations) {
    if (oneSingleWhitespace) {
      // The expected column is the largest mode end column. Declarations without a mode add
      // nothing to the maximum but are still checked below. If modes end at 14 and 15, every type
      // must start at 16. If no declaration has a mode, the value is 0 and types must start at
      // column 1.
      int expectedTypeColumn = signalDeclarations.stream()
        .filter(d -> d.mode() != null)
        .mapToInt(d -> d.mode().lastToken().endColumn())
        .max().orElse(0);
      List<InterfaceSignalDeclarationTree> misplacedTypes = signalDeclarations.stream()
        .filter(d -> d.type().firstToken().column() - expectedTypeColumn != 1)
        .toList();

      if (!misplacedTypes.isEmpty()) {
        addPreciseIssue(tree.portKeyword(), "Vertically align types one whitespace after the longest mode.",
          misplacedTypes.stream().map(HdlIssueLocation::new).toList());
      }
    } else {
      // All type columns must be equal. When they differ, every type is reported.
      Set<Integer> columns = signalDeclarations.stream().map(d -> d.type().column()).collect(Collectors.toSet());
      if (columns.size() > 1) {
        addPreciseIssue(tree.portKeyword(), "Vertically align types.",
          signalDeclarations.stream().map(d -> new HdlIssueLocation(d.type())).toList());
      }
    }
  }
}
