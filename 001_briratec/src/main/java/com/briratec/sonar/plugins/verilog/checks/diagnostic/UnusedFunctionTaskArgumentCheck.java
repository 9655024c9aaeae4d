/*
 * Reports Analysis:UnusedArgument under rule key VERILOG2002 and adds a removal suffix to the
 * message before the inherited formatting runs.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2002")
public class UnusedFunctionTaskArgumentCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedArgument");
	}

	@Override
	public String message(String msg) {
		// A msg of "X" is passed on as "X should be removed". A null msg becomes "null should be
		// removed" instead of failing.
		return super.message(msg + " should be removed");
	}
}
