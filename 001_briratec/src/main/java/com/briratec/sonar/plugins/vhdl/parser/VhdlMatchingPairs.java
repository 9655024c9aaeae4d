/*
 * Parses VHDL source text and pairs each caret span with a list of spans to highlight, for
 * constructs such as processes, if and case statements, loops, generate statements, design units,
 * subprogram bodies and port clauses. analyze builds the tree with a UTF-8 parser and walks it
 * with a visitor. The visitor hands each recognised construct to its own static collect helper,
 * and all helpers write into one shared MatchingLinks. The gathered matches are then copied into
 * an unmodifiable list. matches is a shortcut that drops the parse flag.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.matching.ArchitectureBodyMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.BlockStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.CaseGenerateStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.CaseStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.ComponentDeclarationMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.ConfigurationDeclarationMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.ContextDeclarationMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.EntityDeclarationMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.ForGenerateStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.GenerateStatementBodyBlockMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.IfGenerateStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.IfStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.LoopStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.MatchingLinks;
import com.briratec.sonar.plugins.vhdl.parser.matching.PackageBodyMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.PackageDeclarationMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.PortClauseMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.ProcessStatementMatchingPairs;
import com.briratec.sonar.plugins.vhdl.parser.matching.SubprogramBodyMatchingPairs;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class VhdlMatchingPairs {

  private VhdlMatchingPairs() {
  }

  /**
   * Returns an empty list both for blank input and when parsing fails, so callers that must tell
   * these cases apart need analyze instead.
   */
  public static List<Match> matches(String content) {
    return analyze(content).matches();
  }

  public static Analysis analyze(String content) {
    // Null, empty or whitespace-only content is reported as parsed with no matches, and the parser
    // is never invoked for it.
    if (content == null || content.isBlank()) {
      return new Analysis(true, List.of());
    }

    // Any RuntimeException from parsing, visiting or collecting becomes parsed=false with an empty
    // list, so matches already gathered before the failure are discarded rather than returned
    // partially.
    try {
      // A fresh parser and a fresh Collector are created on every call, so analyze keeps no state
      // between calls.
      VhdlTree tree = VhdlParser.createParser(StandardCharsets.UTF_8).parse(content);
      Collector collector = new Collector();
      tree.accept(collector);
      // List.copyOf takes an unmodifiable snapshot, so the returned Analysis does not share the
      // collector's internal list.
      return new Analysis(true, List.copyOf(collector.links.matches()));
    } catch (RuntimeException ex) {
      return new Analysis(false, List.of());
    }
  }

  /**
   * parsed is false only when an exception aborted the analysis; an empty matches list with
   * parsed=true means there was nothing to match.
   */
  public record Analysis(boolean parsed, List<Match> matches) {
  }

  public record Match(Span caret, List<Span> highlights) {
  }

  public record Span(int start, int end) {
  }

  /**
   * Each override first lets the construct's collect helper record its pairs and then calls the
   * superclass visit, so the traversal goes on into nested constructs, for example an if statement
   * inside a process. Dropping a super call would lose the matches of everything nested below that
   * node.
   */
  private static final class Collector extends DoubleDispatchVisitor {
    /**
     * Single accumulator shared by every collect call during one traversal; it lives only as long
     * as its Collector, which is built per analyze call.
     */
    private final MatchingLinks links = new MatchingLinks();

    @Override
    public void visitProcessStatement(ProcessStatementTree tree) {
      ProcessStatementMatchingPairs.collect(tree, links);
      super.visitProcessStatement(tree);
    }

    @Override
    public void visitIfStatement(IfStatementTree tree) {
      IfStatementMatchingPairs.collect(tree, links);
      super.visitIfStatement(tree);
    }

    @Override
    public void visitCaseStatement(CaseStatementTree tree) {
      CaseStatementMatchingPairs.collect(tree, links);
      super.visitCaseStatement(tree);
    }

    /**
     * The for, while and infinite loop forms all go through the same LoopStatementMatchingPairs
     * helper.
     */
    @Override
    public void visitForLoopStatement(LoopStatementTree tree) {
      LoopStatementMatchingPairs.collect(tree, links);
      super.visitForLoopStatement(tree);
    }

    @Override
    public void visitWhileLoopStatement(LoopStatementTree tree) {
      LoopStatementMatchingPairs.collect(tree, links);
      super.visitWhileLoopStatement(tree);
    }

    @Override
    public void visitInfiniteLoopStatement(LoopStatementTree tree) {
      LoopStatementMatchingPairs.collect(tree, links);
      super.visitInfiniteLoopStatement(tree);
    }

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
      ForGenerateStatementMatchingPairs.collect(tree, links);
      super.visitForGenerateStatement(tree);
    }

    @Override
    public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
      CaseGenerateStatementMatchingPairs.collect(tree, links);
      super.visitCaseGenerateStatement(tree);
    }

    @Override
    public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
      IfGenerateStatementMatchingPairs.collect(tree, links);
      super.visitIfGenerateStatement(tree);
    }

    /**
     * The body block of a generate statement is collected on its own, in addition to the enclosing
     * for, if or case generate statement that is visited first.
     */
    @Override
    public void visitGenerateStatementBodyBlock(GenerateStatementBodyBlockTree tree) {
      GenerateStatementBodyBlockMatchingPairs.collect(tree, links);
      super.visitGenerateStatementBodyBlock(tree);
    }

    @Override
    public void visitEntityDeclaration(EntityDeclarationTree tree) {
      EntityDeclarationMatchingPairs.collect(tree, links);
      super.visitEntityDeclaration(tree);
    }

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
      ArchitectureBodyMatchingPairs.collect(tree, links);
      super.visitArchitectureBody(tree);
    }

    @Override
    public void visitPackageDeclaration(PackageDeclarationTree tree) {
      PackageDeclarationMatchingPairs.collect(tree, links);
      super.visitPackageDeclaration(tree);
    }

    @Override
    public void visitPackageBody(PackageBodyTree tree) {
      PackageBodyMatchingPairs.collect(tree, links);
      super.visitPackageBody(tree);
    }

    @Override
    public void visitComponentDeclaration(ComponentDeclarationTree tree) {
      ComponentDeclarationMatchingPairs.collect(tree, links);
      super.visitComponentDeclaration(tree);
    }

    @Override
    public void visitBlockStatement(BlockStatementTree tree) {
      BlockStatementMatchingPairs.collect(tree, links);
      super.visitBlockStatement(tree);
    }

    @Override
    public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
      ConfigurationDeclarationMatchingPairs.collect(tree, links);
      super.visitConfigurationDeclaration(tree);
    }

    @Override
    public void visitContextDeclaration(ContextDeclarationTree tree) {
      ContextDeclarationMatchingPairs.collect(tree, links);
      super.visitContextDeclaration(tree);
    }

    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
      SubprogramBodyMatchingPairs.collect(tree, links);
      super.visitSubprogramBody(tree);
    }

    @Override
    public void visitPortClause(PortClauseTree tree) {
      PortClauseMatchingPairs.collect(tree, links);
      super.visitPortClause(tree);
    }
  }
}
