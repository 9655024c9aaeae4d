/*
 * Reports each explicit range direction in a constrained array's index constraint that differs
 * from the configured one. With useTo true, DOWNTO is flagged; with useTo false, TO is flagged.
 * The issue is placed on the direction keyword.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.parser.ConstrainedArrayDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.DiscreteRangeTree;
import com.briratec.sonar.plugins.vhdl.parser.RangeWithDirectionTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL164")
public class ArrayDirectionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final boolean USE_TO_DEFAULT = true;

  @RuleProperty(
      key = "useTo",
      defaultValue = "" + USE_TO_DEFAULT,
      description = "Set to true to check range directions in array definitions are 'TO'. " +
          "When set to false, range directions 'DOWNTO' are checked."
  )
  public boolean useTo = USE_TO_DEFAULT;

  @Override
  public void visitConstrainedArrayDefinition(ConstrainedArrayDefinitionTree tree) {
    List<DiscreteRangeTree> ranges = tree.indexConstraint().ranges();
    for (DiscreteRangeTree range : ranges) {
      // Only ranges written with an explicit direction are checked; other discrete ranges are
      // skipped.
      if (range.is(VhdlTree.Kind.RANGE_WITH_DIRECTION)) {
        RangeWithDirectionTree rangeTree = (RangeWithDirectionTree) range;
        // For example, with useTo true, "array (7 downto 0)" is flagged and the message suggests
        // TO; "(0 to 7)" passes.
        if (rangeTree.direction().getGrammarRuleKey() == (useTo ? VhdlKeyword.DOWNTO : VhdlKeyword.TO)) {
          addPreciseIssue(
              rangeTree.direction(),
              "Use '" + (useTo ? VhdlKeyword.TO : VhdlKeyword.DOWNTO) + "' range direction instead."
          );
        }
      }
    }
    // Lets the base visitor carry on with the rest of the tree after this definition's ranges are
    // checked.
    super.visitConstrainedArrayDefinition(tree);
  }
}
