/*
 * Passes every configuration declaration to the shared unique-name base check, which does the
 * comparing and reporting; this class only supplies the declarations and the word "configuration".
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.ConfigurationDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ConfigurationDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each configuration has a unique name.
 */
@Rule(key = "VERILOG089")
public class UniqueConfigurationNameCheck extends UniqueObjectNameCheck implements ConfigurationDeclarations {

  @Override
  public void setConfigurationDeclarations(List<ConfigurationDeclaration> configurationDeclarations) {
    // Each element is widened to Identified because addIdentifiers takes that type; toList yields
    // an unmodifiable list.
    addIdentifiers(configurationDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    return "configuration";
  }

}
