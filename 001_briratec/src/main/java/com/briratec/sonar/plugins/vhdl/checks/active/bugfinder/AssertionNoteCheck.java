/*
 * Turns each Verific log item with code VHDL-1810 into an issue at that item's location. When the
 * text carries a "Note:" part, the message is reworded. Otherwise the raw text is kept and the
 * inherited logger records that it could not be customized.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import org.sonar.check.Rule;

@Rule(key = "VHDL1073")
public class AssertionNoteCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {

    for (VerificLogItem verificLogItem : filteredItems("VHDL-1810")) {
      String message;
      // Example: "x.vhd: Note: reached idle" splits into two parts and yields "Review this
      // assertion failing as note: reached idle". Only the text between the first "Note:" and any
      // later one is kept.
      if (verificLogItem.message().contains("Note: ") && verificLogItem.message().split("Note:").length >= 2) {
        message = String.format("Review this assertion failing as note: %s", verificLogItem.message().split("Note:")[1].trim());
      } else {
        message = verificLogItem.message();
        logMessageCannotBeCustomized("VHDL1073", verificLogItem);
      }
      issues().addPreciseIssue(verificLogItem.location(), message);
    }
  }

}
