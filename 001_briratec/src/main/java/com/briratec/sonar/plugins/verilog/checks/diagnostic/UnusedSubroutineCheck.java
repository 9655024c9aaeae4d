/*
 * Reports the Analysis:UnusedSubroutine diagnostic under rule key VERILOG2213 by returning that
 * single identifier from ids(). It does not override message, so the text comes from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2213")
public class UnusedSubroutineCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedSubroutine");
	}
}
