/*
 * Reports Analysis:UnusedDefinition under rule key VERILOG2008 and extends the message with a
 * conjunction-led removal clause before the inherited formatting runs.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2008")
public class UnusedModuleProgramInterfaceCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedDefinition");
	}

	@Override
	public String message(String msg) {
		// Unlike the sibling checks, this suffix starts with "and", so "X" becomes "X and should
		// be removed". The incoming text is otherwise kept as it is.
		return super.message(msg + " and should be removed");
	}
}
