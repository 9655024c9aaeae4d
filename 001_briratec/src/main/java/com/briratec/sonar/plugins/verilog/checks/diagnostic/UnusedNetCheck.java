/*
 * Reports both Analysis:UnusedNet and Analysis:UnusedButSetNet under the single rule key
 * VERILOG2004. It rewrites the "driven but unused" wording into a relative clause and then adds a
 * removal suffix.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2004")
public class UnusedNetCheck extends SlangDiagnosticCheck
	implements FreeHdlDesignerCheck {

	@Override
	public Set<String> ids() {
		return Set.of("Analysis:UnusedNet", "Analysis:UnusedButSetNet");
	}

	@Override
	public String message(String msg) {
		// "X is driven but its value is never used" becomes "X that is driven but never read
		// should be removed". A message without that phrase only gets the suffix.
		String fixedMsg = msg.replace("is driven but its value is never used", "that is driven but never read");
		return super.message(fixedMsg + " should be removed");
	}
}
