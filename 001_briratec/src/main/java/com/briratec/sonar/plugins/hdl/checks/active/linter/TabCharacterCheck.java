/*
 * Raises at most one file-level issue when any line, read with the charset given to setCharset,
 * contains a tab.
 */
package com.briratec.sonar.plugins.hdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "HDL004")
public class TabCharacterCheck extends FileCheck implements FreeHdlDesignerCheck, HdlCheck, CharsetAwareVisitor {

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void retrieveIssuesOnFile(File file) {
    List<String> lines = linesOf(file, charset);

    for (String line : lines) {
      if (line.contains("\t")) {
        issues().addFileIssue(file, "Replace all tab characters in this file by sequences of whitespaces.");
        // Stopping at the first tab means a file full of tabs still gets a single issue.
        break;
      }
    }
  }
}
