/*
 * Declares VHDL to the platform under the KEY and NAME constants, taking its file suffixes from
 * the configuration and falling back to a built-in default list.
 */
package com.briratec.sonar.plugins.vhdl;

import com.briratec.sonar.plugins.Plugin;

import org.sonar.api.config.Configuration;
import org.sonar.api.resources.AbstractLanguage;

public class VhdlLanguage extends AbstractLanguage {

  /** VHDL key */
  public static final String KEY = "vhdl";

  /** VHDL name */
  public static final String NAME = "VHDL";

  private final Configuration configuration;

  public VhdlLanguage(Configuration configuration) {
    super(KEY, NAME);
    this.configuration = configuration;
  }

  @Override
  public String[] getFileSuffixes() {
    var suffixes = configuration.getStringArray(Plugin.VHDL_FILE_SUFFIXES_KEY);
    // An unset or empty setting falls back to the default string split on commas, e.g. "a,b" gives
    // the two suffixes "a" and "b".
    if (suffixes == null || suffixes.length == 0) {
      suffixes = Plugin.DEFAULT_VHDL_FILE_SUFFIXES.split(",");
    }
    return suffixes;
  }
}
