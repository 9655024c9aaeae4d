/*
 * Reports declarations that have a name but no label after their end keyword, placing the issue on
 * the end keyword. A secondary location points at the name to repeat. Each labelled construct in
 * the list is filtered by type first, then by four conditions on its name, end label and end
 * keyword.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.BlockStatement;
import com.briratec.slang.trees.GenerateBlock;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.BeginEndLabels;

import java.util.List;

import org.sonar.check.Rule;

/**
 * The name of a declaration (module, class, function, task, ...) is repeated after its end
 * keyword. Blocks are left to the block label rules.
 */
@Rule(key = "VERILOG053")
public class RepeatIdentifierEndDeclarationCheck extends SlangCrossFileCheck implements BeginEndLabels, HdlDesignerCheck {

  private List<BeginEndLabelled> beginEndLabels;

  @Override
  public void setBeginEndLabels(List<BeginEndLabelled> beginEndLabels) {
    this.beginEndLabels = beginEndLabels;
  }

  @Override
  public void retrieveIssues() {
    for (BeginEndLabelled declaration : beginEndLabels) {
      // Block statements and generate blocks are skipped here even though they also carry begin
      // and end labels.
      if (declaration instanceof BlockStatement || declaration instanceof GenerateBlock) {
        continue;
      }
      SyntaxNode identifier = declaration.identifier();
      SyntaxNode endKeyword = declaration.endKeyword();
      // All four conditions are needed: a non-empty name, no end label, and an end keyword that
      // exists with non-empty text. For "module m; ... endmodule" the issue lands on "endmodule",
      // while "endmodule : m" passes.
      if (identifier != null && !identifier.spelling().isEmpty() && declaration.endLabel() == null
          && endKeyword != null && !endKeyword.text().isEmpty()) {
        issues().addPreciseIssue(endKeyword,
            String.format("Repeat the identifier \"%s\" after \"%s\".", identifier.spelling(), endKeyword.text()),
            List.of(new HdlIssueLocation(identifier, "Identifier to repeat")));
      }
    }
  }
}
