/*
 * Reports any case-item expression whose text appears more than once within the same case
 * statement. The case statements are injected through setGenericCaseStatements, which must be
 * called before retrieveIssues walks them. Each duplicated group yields one issue on its first
 * occurrence, with the remaining copies as secondary locations.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.GenericCaseStatement;
import com.briratec.slang.trees.StandardCaseItem;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenericCaseStatements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VERILOG030")
public class CaseDifferentItemsCheck extends SlangCrossFileCheck implements GenericCaseStatements, FreeHdlDesignerCheck {

  private List<GenericCaseStatement> caseStatements;

  @Override
  public void setGenericCaseStatements(List<GenericCaseStatement> caseStatements) {
    this.caseStatements = caseStatements;
  }

  @Override
  public void retrieveIssues() {
    for (var caseStatement : this.caseStatements) {
      // Grouping is by each expression node's text, so two items both written as 3 land in one
      // list of size two.
      Map<String, List<SyntaxNode>> expressionMap = caseStatement.standardCaseItems().stream()
        .map(StandardCaseItem::expressions)
        .flatMap(Collection::stream)
        .collect(Collectors.groupingBy(SyntaxNode::text));

      expressionMap
        .forEach((k, v) -> {
          if (v.size() > 1) {
            List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
            // Index 0 becomes the primary location and every later index a secondary one, so three
            // copies give one issue with two secondary locations.
            for (int i = 1; i < v.size(); i++) {
              secondaryLocations.add(new HdlIssueLocation(v.get(i), "Same case item expression"));
            }
            issues().addPreciseIssue(
              v.get(0),
              "Fix this duplicated case item expression.",
              secondaryLocations);
          }
        });
    }
  }

}
