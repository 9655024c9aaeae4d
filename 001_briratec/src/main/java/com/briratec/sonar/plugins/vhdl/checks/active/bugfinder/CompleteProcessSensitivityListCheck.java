/*
 * Turns each Verific log item with code VHDL-1251 into an issue. When the quoted signal name can
 * be extracted, the message names that signal; otherwise the raw text is kept and the failure to
 * customize it is logged.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import org.sonar.check.Rule;

@Rule(key = "VHDL1072")
public class CompleteProcessSensitivityListCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {

    for (VerificLogItem verificLogItem : filteredItems("VHDL-1251")) {
      String message;
      // Example: "Signal 'clk' should be on the sensitivity list of the process" splits on quotes
      // into three parts, and the second part yields "Add 'clk' to the sensitivity list of the
      // process."
      if (verificLogItem.message().contains("' should be on the sensitivity list of the process") && verificLogItem.message().split("'").length >= 3) {
        message = String.format("Add '%s' to the sensitivity list of the process.", verificLogItem.message().split("'")[1].trim());
      } else {
        message = verificLogItem.message();
        logMessageCannotBeCustomized("VHDL1072", verificLogItem);
      }
      issues().addPreciseIssue(verificLogItem.location(), message);
    }
  }

}
