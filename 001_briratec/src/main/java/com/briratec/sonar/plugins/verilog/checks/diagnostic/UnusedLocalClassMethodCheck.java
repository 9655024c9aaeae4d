/*
 * Reports the Analysis:UnusedLocalClassMethod diagnostic under rule key VERILOG2226 by returning
 * that single identifier from ids(). It does not override message, so the text comes from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2226")
public class UnusedLocalClassMethodCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedLocalClassMethod");
	}
}
