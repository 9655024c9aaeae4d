/*
 * Marker type that ties Verilog checks to the shared Check contract.
 */
package com.briratec.sonar.plugins.verilog;

import com.briratec.sonar.plugins.linty.language.checks.Check;

public interface VerilogCheck extends Check {}
