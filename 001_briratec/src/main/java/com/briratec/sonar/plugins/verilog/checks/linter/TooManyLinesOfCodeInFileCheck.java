/*
 * Reports each file whose number of lines of code exceeds the configurable "maximum". For each
 * file, the token and directive nodes are given to LinesOfCodesComputer, and the count it returns
 * is compared with the limit. Any file over the limit gets one file-level issue that states both
 * numbers.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.metrics.LinesOfCodesComputer;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensAndDirectivesByFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Reports files with more lines of code than the maximum.
 */
@Rule(key = "VERILOG006")
public class TooManyLinesOfCodeInFileCheck extends SlangCrossFileCheck implements AllTokensAndDirectivesByFile, HdlDesignerCheck {

  /**
   * Also used to build the property's default value as text, so both stay in step.
   */
  private static final int DEFAULT_MAXIMUM = 1000;

  @RuleProperty(
    key = "maximum",
    description = "Maximum authorized lines of code in a file",
    defaultValue = "" + DEFAULT_MAXIMUM,
    type = "INTEGER")
  public int maximum = DEFAULT_MAXIMUM;

  private Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile;

  @Override
  public void setAllTokensAndDirectivesByFile(Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile) {
    this.allTokensAndDirectivesByFile = allTokensAndDirectivesByFile;
  }

  @Override
  public void retrieveIssues() {
    for (Map.Entry<File, List<SyntaxNode>> entry : allTokensAndDirectivesByFile.entrySet()) {
      // The count is delegated entirely to LinesOfCodesComputer; this check applies no rule of its
      // own about what counts as code.
      int linesOfCode = new LinesOfCodesComputer(entry.getValue()).getNumberOfLinesOfCode();
      // Strictly greater: with the default, a file of 1000 lines of code passes and one of 1001 is
      // reported.
      if (linesOfCode > maximum) {
        issues().addFileIssue(entry.getKey(), "This file has " + linesOfCode + " lines of code, which is greater than "
          + maximum + " authorized. Split it into smaller files.");
      }
    }
  }
}
