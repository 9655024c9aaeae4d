/*
 * Turns a formal check result for arithmetic overflow or underflow into an issue message. It reads
 * the signal name from the result name's suffix and falls back to a generic text for any other
 * name.
 */
package com.briratec.sonar.plugins.formal.checks.active;

import com.briratec.sonar.plugins.formal.checks.JsonLine;
import com.briratec.sonar.plugins.formal.checks.StandardFormalCheck;

import org.sonar.check.Rule;

@Rule(key = "HDL2000")
public class AdditionOverflowUnderflowCheck extends StandardFormalCheck {

    @Override
    public String message(JsonLine result) {
        if (result.name().endsWith("_overflow")) {
            // Drops the suffix and every backslash, so a result named '\cnt_overflow' reports the
            // signal 'cnt'.
            String signalName = result.name().trim().replaceAll("_overflow$", "").replaceAll("\\\\", "");
            return "Value assigned to %s is too large (overflow).".formatted(signalName);
        } else if (result.name().endsWith("_underflow")) {
            String signalName = result.name().trim().replaceAll("_underflow$", "").replaceAll("\\\\", "");
            return "Value assigned to %s is too small (underflow).".formatted(signalName);
        }

        return "Addition overflow/underflow detected.";
    }
}
