/*
 * Turns each Verific log item with code VHDL-1812 into an issue at that item's location. When the
 * text carries an "Error:" part, the message is reworded. Otherwise the raw text is kept and the
 * inherited logger records that it could not be customized.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import org.sonar.check.Rule;

@Rule(key = "VHDL1075")
public class AssertionErrorCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {

    for (VerificLogItem verificLogItem : filteredItems("VHDL-1812")) {
      String message;
      // Example: "x.vhd: Error: count overflow" splits into two parts and yields "Review this
      // assertion failing as error: count overflow". Only the text between the first "Error:" and
      // any later one is kept.
      if (verificLogItem.message().contains("Error: ") && verificLogItem.message().split("Error:").length >= 2) {
        message = String.format("Review this assertion failing as error: %s", verificLogItem.message().split("Error:")[1].trim());
      } else {
        message = verificLogItem.message();
        logMessageCannotBeCustomized("VHDL1075", verificLogItem);
      }
      issues().addPreciseIssue(verificLogItem.location(), message);
    }
  }

}
