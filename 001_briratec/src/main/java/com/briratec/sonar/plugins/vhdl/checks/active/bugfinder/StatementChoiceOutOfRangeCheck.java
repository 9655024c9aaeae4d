/*
 * Reports choices flagged under log code VHDL-1458, reusing the log text that follows the
 * digit-colon-space prefix.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import org.sonar.check.Rule;

@Rule(key = "VHDL1064")
public class StatementChoiceOutOfRangeCheck extends VhdlCrossFileVerificLogCheck {
  @Override
  public final void retrieveIssues() {
    for (VerificLogItem item : filteredItems("VHDL-1458")) {
      String message;
      if (item.message().split("\\d: ").length == 2) {
        message = String.format("%s and should be removed", item.message().split("\\d: ")[1]);
      } else {
        message = item.message();
        logMessageCannotBeCustomized("VHDL1064", item);
      }
      issues().addPreciseIssue(item.location(), message);
    }
  }
}
