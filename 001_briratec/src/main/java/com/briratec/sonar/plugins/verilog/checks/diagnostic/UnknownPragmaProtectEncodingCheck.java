/*
 * Maps Sonar rule VERILOG2111 to the diagnostic identifier "Preprocessor:UnknownProtectEncoding"
 * and trims that diagnostic's message text before handing it to the inherited message formatting.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2111")
public class UnknownPragmaProtectEncodingCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Preprocessor:UnknownProtectEncoding"
    );
  }

  /**
   * Every occurrence of the exact trailing clause is deleted, and a message without it passes
   * through unchanged. For example, "X, treating as 'raw' -- source text may not be processed
   * correctly" reaches super.message as "X".
   */
  @Override
  public String message(String message) {
    return super.message(message.replace(", treating as 'raw' -- source text may not be processed correctly",""));
  }
}
