/*
 * Turns tool log items with codes VHDL-1303 and VHDL-1794 into issues asking that the named signal
 * or variable be assigned before use. The name is taken from apostrophe-quoted text in the log
 * message. Otherwise the raw message is reported and logMessageCannotBeCustomized records it.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;
import com.briratec.yosys.objects.VerificLogItem;

import org.sonar.check.Rule;

@Rule(key = "VHDL1069")
public class SignalOrVariableNotInitializedCheck extends VhdlCrossFileVerificLogCheck {
  private static final String ERROR_MESSAGE = "'%s' should be explicitly assigned a value before being used.";

  @Override
  public final void retrieveIssues() {
    for (VerificLogItem item : filteredItems("VHDL-1303")) {
      String message;
      // Splitting "p 'x' q 'y' r" on apostrophes gives [p , x, q , y, r]. With at least five
      // parts, index 3 (the second quoted text) is named; with at least three, index 1 (the first
      // quoted text) is named.
      if (item.message().contains("using initial value '") && item.message().split("'").length >= 5) {
        message = String.format(ERROR_MESSAGE, item.message().split("'")[3]);
      } else if (item.message().contains("using initial value ") && item.message().split("'").length >= 3) {
        message = String.format(ERROR_MESSAGE, item.message().split("'")[1]);
      } else {
        message = item.message();
        logMessageCannotBeCustomized("VHDL1069", item);
      }
      issues().addPreciseIssue(item.location(), message);
    }

    for (VerificLogItem item : filteredItems("VHDL-1794")) {
      String message;
      if (item.message().contains("using initial value ") && item.message().split("'").length >= 3) {
        message = String.format(ERROR_MESSAGE, item.message().split("'")[1]);
      } else {
        message = item.message();
        logMessageCannotBeCustomized("VHDL1069", item);
      }
      issues().addPreciseIssue(item.location(), message);
    }
  }
}
