/*
 * Turns Verific log items carrying either of two message IDs into latch issues, each placed at the
 * item's location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "HDL1043")
public class LatchCheck extends HdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {
    for (VerificLogItem item : filteredItems(Set.of("VHDL-1840", "VERI-2580"))) {
      String message;
      // The split gives two parts only when "latch inferred" occurs once and is followed by text.
      // In that case the trimmed tail goes into the custom message. Otherwise the raw text is kept
      // and the fallback is logged.
      if (item.message().split("latch inferred").length == 2) {
        message = String.format("Remove this latch inferred %s.", item.message().split("latch inferred")[1].trim());
      } else {
        message = item.message();
        logMessageCannotBeCustomized("HDL1043", item);
      }
      issues().addPreciseIssue(item.location(), message);
    }
  }
}
