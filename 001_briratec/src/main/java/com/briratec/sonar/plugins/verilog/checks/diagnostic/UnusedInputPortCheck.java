/*
 * Reports Analysis:UnusedPort under rule key VERILOG2013 as an HdlDesignerCheck and adds a removal
 * suffix to the message before the inherited formatting.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2013")
public class UnusedInputPortCheck extends SlangDiagnosticCheck
	implements HdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedPort");
	}

	@Override
	public String message(String msg) {
		// A msg of "X" is passed on as "X should be removed". A null msg becomes "null should be
		// removed".
		return super.message(msg + " should be removed");
	}
}
