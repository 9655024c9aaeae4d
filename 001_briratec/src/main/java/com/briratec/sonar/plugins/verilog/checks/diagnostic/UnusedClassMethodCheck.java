/*
 * Reports the Analysis:UnusedClassMethod diagnostic under rule key VERILOG2222 by returning that
 * single identifier from ids(). It implements HdlDesignerCheck and keeps the inherited message
 * text.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2222")
public class UnusedClassMethodCheck extends SlangDiagnosticCheck
	implements HdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedClassMethod");
	}
}
