/*
 * Reads the analysed file again from disk, decoding it with the charset injected through
 * setCharset, and raises a single file issue if any line contains a tab.
 */
package com.briratec.sonar.plugins.tcl.checks.active;

import com.google.common.io.Files;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.sonar.check.Rule;

/**
 * Check that verifies if each file does contain tab characters
 */
@Rule(key = "TCL011")
public class TabCharacterCheck extends DoubleDispatchVisitorCheck implements CharsetAwareVisitor, FreeHdlDesignerCheck {

  /**
   * Must be set through setCharset before visitScriptFile runs, because the file lines are decoded
   * with it.
   */
  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    File file = getContext().getFile();
    List<String> lines;
    try {
      // A read failure becomes a LintyException that names the rule key and the file.
      lines = Files.readLines(file, charset);
    } catch (IOException e) {
      throw new LintyException("Check " + getClass().getAnnotation(Rule.class).key() + ": Error while reading " + file.getName(), e);
    }
    for (String line : lines) {
      if (line.contains("\t")) {
        addFileIssue("Replace all tab characters in this file by sequences of white-spaces.");
        // Stops at the first line with a tab, so a file gets at most one issue however many tabs
        // it holds.
        break;
      }
    }
  }

}
