/*
 * Turns each Verific log item with code VHDL-1811 into an issue at that item's location. When the
 * text carries a "Warning:" part, the message is reworded. Otherwise the raw text is kept and the
 * inherited logger records that it could not be customized.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import org.sonar.check.Rule;

@Rule(key = "VHDL1074")
public class AssertionWarningCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {

    for (VerificLogItem verificLogItem : filteredItems("VHDL-1811")) {
      String message;
      // Example: "x.vhd: Warning: late ack" splits into two parts and yields "Review this
      // assertion failing as warning: late ack". Only the text between the first "Warning:" and
      // any later one is kept.
      if (verificLogItem.message().contains("Warning: ") && verificLogItem.message().split("Warning:").length >= 2) {
        message = String.format("Review this assertion failing as warning: %s", verificLogItem.message().split("Warning:")[1].trim());
      } else {
        message = verificLogItem.message();
        logMessageCannotBeCustomized("VHDL1074", verificLogItem);
      }
      issues().addPreciseIssue(verificLogItem.location(), message);
    }
  }

}
