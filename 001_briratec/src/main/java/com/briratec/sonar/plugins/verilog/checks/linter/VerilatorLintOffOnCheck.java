/*
 * Flags comments that switch Verilator lint checks off or on. setComments stores the comment
 * trivia, and retrieveIssues scans each comment's text.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Comments;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;

/**
 * Reports comments that turn Verilator lint warnings off or on ("verilator lint_off" / "verilator lint_on").
 */
@Rule(key = "VERILOG093")
public class VerilatorLintOffOnCheck extends SlangCrossFileCheck implements Comments, HdlDesignerCheck {

  private List<SyntaxNode.Trivia> comments;

  @Override
  public void setComments(List<SyntaxNode.Trivia> comments) {
    this.comments = comments;
  }

  @Override
  public void retrieveIssues() {
    // \s+ accepts any run of whitespace between the two words, and the group captures 'on' or
    // 'off' for the message.
    var pattern = Pattern.compile("verilator\\s+lint_(on|off)", Pattern.DOTALL);
    for (var comment : comments) {
      var matcher = pattern.matcher(comment.text());
      // find() searches anywhere in the text and only its first match is used, so a comment gets
      // at most one issue; '// verilator lint_off WIDTH' yields 'Remove this usage of verilator
      // lint_off.'
      if (matcher.find()) {
        issues().addPreciseIssue(comment, String.format("Remove this usage of verilator lint_%s.", matcher.group(1)));
      }
    }
  }

}
