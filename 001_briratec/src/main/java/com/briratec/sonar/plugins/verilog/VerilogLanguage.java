/*
 * Registers the Verilog language under its key and name, and takes its file suffixes from
 * configuration.
 */
package com.briratec.sonar.plugins.verilog;

import org.sonar.api.config.Configuration;
import org.sonar.api.resources.AbstractLanguage;

public class VerilogLanguage extends AbstractLanguage {

  /** Verilog key */
  public static final String KEY = "verilog";

  /** Verilog name */
  public static final String NAME = "Verilog";

  private final Configuration configuration;

  public VerilogLanguage(Configuration configuration) {
    super(KEY, NAME);
    this.configuration = configuration;
  }

  @Override
  public String[] getFileSuffixes() {
    var suffixes = configuration.getStringArray("sonar.verilog.file.suffixes");
    // If sonar.verilog.file.suffixes is unset or empty, the four built-in suffixes are used
    // instead.
    if (suffixes == null || suffixes.length == 0) {
      suffixes = ".v,.vh,.sv,.svh".split(",");
    }
    return suffixes;
  }
}
