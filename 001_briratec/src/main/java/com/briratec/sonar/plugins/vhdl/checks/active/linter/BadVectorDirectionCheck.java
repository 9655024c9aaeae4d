/*
 * Reports explicit index ranges of std_logic_vector subtype indications whose direction is
 * opposite to the one chosen by useDownto, anchoring each issue on the direction keyword.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.parser.ConstraintTree;
import com.briratec.sonar.plugins.vhdl.parser.DiscreteRangeTree;
import com.briratec.sonar.plugins.vhdl.parser.IndexConstraintTree;
import com.briratec.sonar.plugins.vhdl.parser.RangeWithDirectionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/*
 * Issue reported only for primary type std_logic_vector => subtypes definitions are not reported
 */
@Rule(key = "VHDL036")
public class BadVectorDirectionCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {
  private static final boolean USE_DOWNTO_DEFAULT = true;

  @RuleProperty(
    key = "useDownto",
    defaultValue = "" + USE_DOWNTO_DEFAULT,
    description = "Set to true to check vector directions are 'DOWNTO'. When set to false, vector directions 'TO' are checked.")
  public boolean useDownto = USE_DOWNTO_DEFAULT;

  @Override
  public void visitSubtypeIndication(SubtypeIndicationTree tree) {
    // The type name's first token is compared ignoring case, so "STD_LOGIC_VECTOR" is checked too;
    // for any other type only the children are visited.
    if(tree.typeName().firstToken().text().equalsIgnoreCase("std_logic_vector")) {
      List<ConstraintTree> constraints = tree.constraint();
      if(constraints != null) {
        for (ConstraintTree constraint : constraints) {
          if (constraint.is(VhdlTree.Kind.INDEX_CONSTRAINT)) {
            IndexConstraintTree indexConstraintTree = (IndexConstraintTree) constraint;
            List<DiscreteRangeTree> ranges = indexConstraintTree.ranges();
            for (DiscreteRangeTree range : ranges) {
              // Only ranges with an explicit direction keyword are inspected; any other discrete
              // range has nothing to report.
              if (range.is(VhdlTree.Kind.RANGE_WITH_DIRECTION)) {
                RangeWithDirectionTree rangeTree = (RangeWithDirectionTree) range;
                // The ternary picks the forbidden keyword. With useDownto true, "(0 to 7)" is
                // flagged and the message names DOWNTO; with false, "(7 downto 0)" is flagged and
                // the message names TO.
                if (rangeTree.direction().getGrammarRuleKey() == (useDownto ? VhdlKeyword.TO : VhdlKeyword.DOWNTO)) {
                  addPreciseIssue(context().file(), rangeTree.direction(), String.format("Use '%s' vector direction.", useDownto ? VhdlKeyword.DOWNTO : VhdlKeyword.TO));
                }
              }
            }
          }
        }
      }
    }
    super.visitSubtypeIndication(tree);
  }
}
