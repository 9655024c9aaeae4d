/*
 * Reads the file's lines in the charset supplied through setCharset and raises one line issue,
 * numbered from 1, for each line whose length exceeds maximumLineLength.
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
import org.sonar.check.RuleProperty;

/**
 * Report lines longer than the maximum. A tab counts as one character.
 */
@Rule(key = "TCL008")
public class TooLongLineCheck extends DoubleDispatchVisitorCheck implements CharsetAwareVisitor, FreeHdlDesignerCheck {

  private static final int DEFAULT_MAXIMUM = 120;

  @RuleProperty(
    key = "maximumLineLength",
    description = "The maximum authorized line length",
    defaultValue = "" + DEFAULT_MAXIMUM,
    type = "INTEGER")
  public int maximumLineLength = DEFAULT_MAXIMUM;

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
      // Guava's readLines splits on LF, CR and CRLF and drops the terminators, so they never count
      // toward the length.
      lines = Files.readLines(file, charset);
    } catch (IOException e) {
      throw new LintyException("Check " + getClass().getAnnotation(Rule.class).key() + ": Error while reading " + file.getName(), e);
    }
    for (int i = 0; i < lines.size(); i++) {
      // Length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
      // counts as two; with the default of 120, a 121-unit line is reported and a 120-unit line is
      // not.
      int length = lines.get(i).length();
      if (length > maximumLineLength) {
        addLineIssue(i + 1, "Split this " + length + " characters long line (which is greater than " + maximumLineLength + " authorized).");
      }
    }
  }

}
