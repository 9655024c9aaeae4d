/*
 * Reports both Analysis:UnusedVariable and Analysis:UnusedButSetVariable under the single rule key
 * VERILOG2000. It turns the "assigned but unused" wording into a relative clause and then adds a
 * removal suffix.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2000")
public class UnusedVariableCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedVariable", "Analysis:UnusedButSetVariable");
	}

	@Override
	public String message(String msg) {
		// "X is assigned but its value is never used" becomes "X that is assigned but never used
		// should be removed". Text without the phrase only gets the suffix, and a null msg throws
		// here.
		String fixedMsg = msg.replace("is assigned but its value is never used", "that is assigned but never used");
		return super.message(fixedMsg + " should be removed");
	}
}
