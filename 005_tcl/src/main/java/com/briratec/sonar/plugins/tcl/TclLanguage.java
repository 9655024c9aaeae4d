/*
 * Declares the Tcl language to the platform under key tcl and name Tcl, and takes its file
 * suffixes from the configuration.
 */
package com.briratec.sonar.plugins.tcl;

import org.apache.commons.lang.StringUtils;
import org.sonar.api.config.Configuration;
import org.sonar.api.resources.AbstractLanguage;

public class TclLanguage extends AbstractLanguage {

  public static final String KEY = "tcl";

  public static final String NAME = "Tcl";

  private final Configuration configuration;

  public TclLanguage(Configuration configuration) {
    super(KEY, NAME);
    this.configuration = configuration;
  }

  @Override
  public String[] getFileSuffixes() {
    String[] suffixes = configuration.getStringArray(TclPlugin.FILE_SUFFIXES_KEY);
    // A missing or empty setting falls back to the default list split on commas, which gives
    // [".tcl"].
    if (suffixes == null || suffixes.length == 0) {
      suffixes = StringUtils.split(TclPlugin.DEFAULT_FILE_SUFFIXES, ",");
    }
    return suffixes;
  }
}
