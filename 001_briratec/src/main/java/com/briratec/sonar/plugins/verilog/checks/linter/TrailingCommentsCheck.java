package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

/**
 * Reports comments written at the end of a line of code, such as "assign a = b; // comment".
 */
@Rule(key = "VERILOG007")
public class TrailingCommentsCheck extends SlangCrossFileCheck implements AllTokensByFile, HdlDesignerCheck {

  private Map<File, List<SyntaxNode>> allTokensByFile;

  @Override
  public void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile) {
    this.allTokensByFile = allTokensByFile;
  }

  @Override
  public void retrieveIssues() {
    for (List<SyntaxNode> tokens : allTokensByFile.values()) {
      int lastCodeLine = -1;
      for (SyntaxNode token : tokens) {
        // The comments of a token come before it, so they trail the code of the previous token.
        for (SyntaxNode.Trivia comment : token.getComments()) {
          if (comment.location().line() == lastCodeLine) {
            issues().addPreciseIssue(comment, "Move this trailing comment on the previous empty line.");
          }
        }
        LocationRange location = token.location();
        if (location != null && !location.isEmpty() && !token.isPreprocessed()) {
          lastCodeLine = location.endLine();
        }
      }
    }
  }
}
