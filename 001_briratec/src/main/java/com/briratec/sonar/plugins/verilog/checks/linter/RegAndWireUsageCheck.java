/*
 * Scans the keyword nodes given to the check and reports each "reg" or "wire" written directly in
 * the source, with a message naming the keyword to replace by "logic".
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Keywords;

import java.util.List;

import org.sonar.check.Rule;

/** The "reg" and "wire" keywords are replaced by "logic". */
@Rule(key = "VERILOG022")
public class RegAndWireUsageCheck extends SlangCrossFileCheck implements Keywords, HdlDesignerCheck {

  private List<SyntaxNode> keywords;

  @Override
  public void setKeywords(List<SyntaxNode> keywords) {
    this.keywords = keywords;
  }

  @Override
  public void retrieveIssues() {
    for (SyntaxNode keyword : keywords) {
      // rawText is compared exactly, so only the lowercase spellings match, and every other
      // keyword passes through without effect.
      String text = keyword.rawText();
      // Keywords coming from a macro expansion are skipped.
      if (("reg".equals(text) || "wire".equals(text)) && !keyword.isPreprocessed()) {
        issues().addPreciseIssue(keyword, String.format("Replace \"%s\" with \"logic\".", text));
      }
    }
  }
}
