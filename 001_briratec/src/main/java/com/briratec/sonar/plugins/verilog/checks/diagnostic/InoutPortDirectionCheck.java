/*
 * Ties rule VERILOG2082 to the input and output port coercion diagnostics; message is not
 * overridden, so the inherited wording is used unchanged.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2082")
public class InoutPortDirectionCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
    @Override
    public Set<String> ids() {
        // Either id alone matches this rule; Set.of throws on a duplicate or null entry.
        return Set.of("Expressions:InputPortCoercion", "Expressions:OutputPortCoercion");
    }
}
