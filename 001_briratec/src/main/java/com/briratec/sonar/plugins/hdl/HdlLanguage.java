package com.briratec.sonar.plugins.hdl;

import org.sonar.api.resources.AbstractLanguage;

/**
 * Language of the cross-file HDL rules. It owns no file: its rules report on VHDL and Verilog
 * files, so it has no suffix, which keeps it clear of the VHDL and Verilog suffixes.
 */
public class HdlLanguage extends AbstractLanguage {

  public static final String KEY = "hdl";

  public static final String NAME = "HDL";

  public HdlLanguage() {
    super(KEY, NAME);
  }

  @Override
  public String[] getFileSuffixes() {
    return new String[0];
  }
}
