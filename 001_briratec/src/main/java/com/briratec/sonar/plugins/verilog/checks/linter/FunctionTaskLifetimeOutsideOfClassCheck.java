/*
 * Reports every function or task declared outside any class that has no explicit lifetime keyword.
 * The setter filters the declarations once and keeps only the offending ones. retrieveIssues then
 * raises one issue per kept declaration, so the setter must run first.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.FunctionOrTaskDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionAndTaskDeclarations;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG052")
public class FunctionTaskLifetimeOutsideOfClassCheck extends SlangCrossFileCheck implements FunctionAndTaskDeclarations, HdlDesignerCheck {

    private List<FunctionOrTaskDeclaration> declarations;

    @Override
    public void setFunctionAndTaskDeclarations(List<FunctionOrTaskDeclaration> declarations) {
        // Two filters run here. The first drops declarations with a class declaration at any
        // ancestor depth, so methods of nested classes are excluded too. The second keeps only
        // declarations whose lifetime is null, meaning neither static nor automatic was written.
        this.declarations = declarations.stream()
                .filter(d -> !d.node().hasAncestor(SyntaxKinds.ClassDeclaration))
                .filter(d -> d.lifetime() == null)
                .toList();
    }

    @Override
    public void retrieveIssues() {
        for (FunctionOrTaskDeclaration declaration : declarations) {
            // The issue sits on the declaration keyword. The message says "task" only for task
            // declarations and "function" for any other kind.
            issues().addPreciseIssue(
                declaration.keyword(),
                String.format("Add a lifetime (\"static\" or \"automatic\") to this %s that is declared outside of a class.",
                    declaration.kind() == SyntaxKinds.TaskDeclaration ? "task" : "function"));
        }
    }
}
