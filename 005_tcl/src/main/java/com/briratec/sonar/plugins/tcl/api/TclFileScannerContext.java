/*
 * Bundles the parsed Tcl script tree, its File and the analysis Configuration that a check reads
 * during a scan. All three are final, set once by the constructor and exposed only through
 * getters.
 */
package com.briratec.sonar.plugins.tcl.api;

import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import java.io.File;

import org.sonar.api.config.Configuration;

/**
 * The file being scanned, its tree and the analysis settings.
 */
public class TclFileScannerContext {

  private final ScriptFileTree tree;
  private final File file;
  private final Configuration configuration;

  public TclFileScannerContext(ScriptFileTree tree, File file, Configuration configuration) {
    this.tree = tree;
    this.file = file;
    this.configuration = configuration;
  }

  public ScriptFileTree getTree() {
    return tree;
  }

  public File getFile() {
    return file;
  }

  public Configuration getConfiguration() {
    return configuration;
  }
}
