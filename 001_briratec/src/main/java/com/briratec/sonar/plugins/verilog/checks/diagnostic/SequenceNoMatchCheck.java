package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Ties Sonar rule VERILOG2152 to the single slang diagnostic id "Statements:SeqNoMatch"; only
 * ids() is overridden, and all other behaviour is inherited from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2152")
public class SequenceNoMatchCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:SeqNoMatch");
  }

}
