/*
 * Reports Declarations:UnusedConfigInstance under rule key VERILOG2007. Before the message is
 * formatted, it rewrites the dash-style remark as a parenthetical and then adds a removal suffix.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2007")
public class UnusedConfigurationInstanceRuleCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {
	
	@Override
	public Set<String> ids() {
		return Set.of("Declarations:UnusedConfigInstance");
	}

	@Override
	public String message(String msg) {
		// "X -- instance path does not exist in the design" becomes "X (instance path does not
		// exist in the design)". Text without that phrase passes through unchanged, and a null msg
		// throws NullPointerException here.
		String fixedMsg = msg.replace("-- instance path does not exist in the design", "(instance path does not exist in the design)");
		return super.message(fixedMsg + " should be removed");
	}
}
