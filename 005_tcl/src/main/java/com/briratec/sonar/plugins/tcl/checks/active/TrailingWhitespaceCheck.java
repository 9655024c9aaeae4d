/*
 * Reads the file's lines in the charset from setCharset and raises a line issue, numbered from 1,
 * on each line whose last character is a space or a tab.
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
 * Report lines that end with spaces or tabs
 */
@Rule(key = "TCL009")
public class TrailingWhitespaceCheck extends DoubleDispatchVisitorCheck implements CharsetAwareVisitor, FreeHdlDesignerCheck {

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
      // readLines drops the line terminators, so the CR of a CRLF ending is never seen as trailing
      // whitespace.
      lines = Files.readLines(file, charset);
    } catch (IOException e) {
      throw new LintyException("Check " + getClass().getAnnotation(Rule.class).key() + ": Error while reading " + file.getName(), e);
    }
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      // Other whitespace, such as a form feed, does not count, and a line holding only spaces is
      // reported too.
      if (line.endsWith(" ") || line.endsWith("\t")) {
        addLineIssue(i + 1, "Remove the useless trailing whitespaces at the end of this line.");
      }
    }
  }

}
