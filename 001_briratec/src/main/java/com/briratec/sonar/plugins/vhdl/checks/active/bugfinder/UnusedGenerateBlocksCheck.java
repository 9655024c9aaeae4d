/*
 * Flags generate statements whose branches the synthesized-objects manager reports as not
 * synthesized in the current file. For an if-generate, the if branch, each elsif and any else are
 * tested; for a case-generate, each alternative is tested. All unsynthesized branches of one
 * statement go into a single issue, with one secondary location per branch, marked "Not
 * synthesized", at that branch's first token. For-generate statements raise no issue and are only
 * walked through.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateCaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL1052")
public class UnusedGenerateBlocksCheck extends VhdlBugFinderCheck implements BugFinderSynthesizedObjectsManagerAwareVisitor {
  private VhdlSynthesizedObjectsManager synthesizedObjectsManager;

  @Override
  public void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager) {
    this.synthesizedObjectsManager = (VhdlSynthesizedObjectsManager) synthesizedObjectsManager;
  }

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    // A hash set has no defined iteration order, which is why the secondary locations are sorted
    // below.
    Set<VhdlTree> unused = new HashSet<>();
    if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), tree)) {
      unused.add(tree);
    }
    for (ElsifGenerateStatementTree elsifGenerateStatementTree : tree.elsifStatements()) {
      if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), elsifGenerateStatementTree)) {
        unused.add(elsifGenerateStatementTree);
      }
    }
    // An if-generate may lack an else branch, so the else is tested only when present.
    if (tree.elseStatement() != null && !synthesizedObjectsManager.isBlockSynthesized(context().file(), tree.elseStatement())) {
      unused.add(tree.elseStatement());
    }
    if (!unused.isEmpty()) {
      addPreciseIssue(
        tree.label().identifier(),
        "Check if every non-synthesized if/elsif/else generate block can be reached with different configurations. If not, remove them.",
        unused.stream()
          .map(u -> new HdlIssueLocation(u.firstToken(), "Not synthesized"))
          .sorted(Comparator.comparingInt(IssueLocation::startLine))
          .toList());
    }
    // Walking into the children afterwards lets nested generate statements be checked on their
    // own.
    super.visitIfGenerateStatement(tree);
  }

  @Override
  public void visitForGenerateStatement(ForGenerateStatementTree tree) {
    // No for generate block is collected, so no issue is raised here
    Set<VhdlTree> unused = new HashSet<>();
    if (!unused.isEmpty()) {
      addPreciseIssue(
        tree.beginStatementKeyword(),
        "Check if every non-synthesized case generate block can be reached with different configurations. If not, remove them.",
        unused.stream()
          .map(u -> new HdlIssueLocation(u.firstToken(), "Not synthesized"))
          .sorted(Comparator.comparingInt(IssueLocation::startLine))
          .toList());
    }
    super.visitForGenerateStatement(tree);
  }

  @Override
  public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
    Set<VhdlTree> unused = new HashSet<>();
    // Each alternative is tested separately. A case-generate with four alternatives, two of them
    // unsynthesized, yields one issue with two secondary locations.
    for (GenerateCaseStatementTree caseStatement : tree.generateCaseStatements()) {
      if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), caseStatement)) {
        unused.add(caseStatement);
      }
    }
    if (!unused.isEmpty()) {
      addPreciseIssue(
        tree.beginStatementKeyword(),
        "Check if every non-synthesized case generate block can be reached with different configurations. If not, remove them.",
        unused.stream()
          .map(u -> new HdlIssueLocation(u.firstToken(), "Not synthesized"))
          .sorted(Comparator.comparingInt(IssueLocation::startLine))
          .toList());
    }
    super.visitCaseGenerateStatement(tree);
  }
}
