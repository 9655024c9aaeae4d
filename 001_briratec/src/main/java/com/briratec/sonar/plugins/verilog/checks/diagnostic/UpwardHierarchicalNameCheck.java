/*
 * Reports the Lookup:UpwardHierarchicalName diagnostic under rule key VERILOG2203 by returning
 * that single identifier from ids(). It is the only check here outside the Analysis and
 * Declarations groups, and it keeps the inherited message.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2203")
public class UpwardHierarchicalNameCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Lookup:UpwardHierarchicalName");
	}
}
