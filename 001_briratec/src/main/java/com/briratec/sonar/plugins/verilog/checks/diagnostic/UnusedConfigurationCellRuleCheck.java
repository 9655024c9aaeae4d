/*
 * Reports Declarations:UnusedConfigCell under rule key VERILOG2006 and rewrites its message so
 * that it ends with a call to remove the item.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2006")
public class UnusedConfigurationCellRuleCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Declarations:UnusedConfigCell");
	}

	@Override
	public String message(String msg) {
		// The suffix is added before the inherited formatting runs, so "X" reaches super.message
		// as "X should be removed". A null msg becomes "null should be removed".
		return super.message(msg + " should be removed");
	}
}
