/*
 * Reads each file line by line in the charset set beforehand and reports every line whose last
 * character is whitespace, at its 1-based line number.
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

/**
 * Reports one line issue per line ending with spaces or tabs.
 */
@Rule(key = "HDL005")
public class TrailingWhitespaceCheck extends FileCheck implements FreeHdlDesignerCheck, HdlCheck, CharsetAwareVisitor {

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void retrieveIssuesOnFile(File file) {
    List<String> lines = linesOf(file, charset);
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      // The emptiness test keeps charAt from being called with -1 on a blank line;
      // Character.isWhitespace also counts form feeds and other control whitespace, not only
      // spaces and tabs.
      if (!line.isEmpty() && Character.isWhitespace(line.charAt(line.length() - 1))) {
        issues().addLineIssue(file, i + 1, "Remove the useless trailing whitespaces at the end of this line.");
      }
    }
  }
}
