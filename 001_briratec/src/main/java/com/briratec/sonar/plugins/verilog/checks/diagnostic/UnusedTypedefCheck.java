/*
 * Reports Analysis:UnusedTypedef under rule key VERILOG2017 and adds " should be removed" to the
 * message before handing it to SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2017")
public class UnusedTypedefCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedTypedef");
	}

	@Override
	public String message(String msg) {
		// The suffix is added before the inherited formatting runs, so "X" reaches super.message
		// as "X should be removed". A null msg becomes "null should be removed".
		return super.message(msg + " should be removed");
	}
}
