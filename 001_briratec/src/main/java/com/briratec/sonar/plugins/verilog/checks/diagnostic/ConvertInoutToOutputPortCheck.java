/*
 * Ties rule VERILOG2005 to the diagnostic id Compilation:UnusedButSetPort through the inherited
 * diagnostic check, and adds advice to its message.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2005")
public class ConvertInoutToOutputPortCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
    @Override
    public Set<String> ids() {
        return Set.of("Compilation:UnusedButSetPort");
    }
    @Override
    public String message(String message) {
        // Keeps the inherited wording first, then adds the advice after a space.
        return super.message(message) + " Convert this inout port to an output port.";
    }
}
