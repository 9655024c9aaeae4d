/*
 * Reports the Analysis:UnusedClassProperty diagnostic under rule key VERILOG2223 by returning that
 * single identifier from ids(). It does not override message, so the text comes from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2223")
public class UnusedClassPropertyCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedClassProperty");
	}
}
