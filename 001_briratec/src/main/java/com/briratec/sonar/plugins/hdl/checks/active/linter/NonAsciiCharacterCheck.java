/*
 * Reports one precise issue for each non-ASCII character, each covering one column. Lines come
 * from linesOf using the charset given to setCharset. Lines are numbered from 1 and columns from
 * 0. Columns count UTF-16 chars, so a character outside the Basic Multilingual Plane yields two
 * issues, one per surrogate half.
 */
package com.briratec.sonar.plugins.hdl.checks.active.linter;

import com.google.common.base.CharMatcher;
import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "HDL006")
public class NonAsciiCharacterCheck extends FileCheck implements FreeHdlDesignerCheck, HdlCheck, CharsetAwareVisitor {

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void retrieveIssuesOnFile(File file) {
    List<String> lines = linesOf(file, charset);
    int lineNumber = 1;

    for (String line : lines) {
      int columnNumber = 0;

      for (char c : line.toCharArray()) {
        if (!CharMatcher.ascii().matchesAllOf(String.valueOf(c))) {
          issues().addPreciseIssue(
            new IssueLocation(file, lineNumber, columnNumber, lineNumber, columnNumber + 1,
              "Replace this non-ASCII character with an ASCII character."));
        }
        columnNumber++;
      }
      lineNumber++;
    }
  }
}
