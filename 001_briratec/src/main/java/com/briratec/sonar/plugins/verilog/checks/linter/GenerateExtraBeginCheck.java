/*
 * Finds begin/end generate blocks that only wrap a single if, loop or case generate construct, and
 * reports their begin token. Blocks outside synthesis files are skipped. So are blocks that
 * already serve as the body of a generate construct or case item. Matches are collected, sorted by
 * line and then column, and reported in that order.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.GenerateBlockSyntax;
import com.briratec.slang.syntax.MemberSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlockNodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG120")
public class GenerateExtraBeginCheck extends SlangCrossFileCheck implements GenerateBlockNodes, HdlDesignerCheck {

    private static final Set<String> GENERATE_CONSTRUCTS = Set.of("IfGenerate", "LoopGenerate", "CaseGenerate");
    /**
     * Parent kinds whose child block is the construct's own body rather than a free-standing
     * wrapper.
     */
    private static final Set<String> GENERATE_BODIES = Set.of(
        "IfGenerate", "LoopGenerate", "ElseClause",
        "StandardCaseItem", "DefaultCaseItem", "PatternCaseItem");

    private List<SyntaxNode> generateBlockNodes;

    @Override
    public void setGenerateBlockNodes(List<SyntaxNode> generateBlockNodes) {
        this.generateBlockNodes = generateBlockNodes;
    }

    @Override
    public void retrieveIssues() {
        List<SyntaxNode> extraBegins = new ArrayList<>();

        for (SyntaxNode block : generateBlockNodes) {
            SyntaxNode begin = new GenerateBlockSyntax(block).begin();
            // The block is skipped when its begin token has no location or file, when
            // isSynthesisFile rejects the file, or when the block is a construct body.
            if (begin == null || begin.location() == null || begin.location().file() == null
                || !isSynthesisFile(begin.location().file()) || isGenerateBody(block)) {
                continue;
            }

            if (wrapsGenerateConstruct(block)) {
                extraBegins.add(begin);
            }
        }

        // Sorting uses only line and column, so begins from different files are interleaved by
        // position.
        extraBegins.sort(Comparator.comparingInt((SyntaxNode begin) -> begin.location().line())
            .thenComparingInt(begin -> begin.location().column()));

        for (SyntaxNode begin : extraBegins) {
            issues().addPreciseIssue(begin, "Remove this extra begin block around the generate construct.");
        }
    }

    /**
     * True when the block's direct parent is one of GENERATE_BODIES, for example the block right
     * after "if (...)" in an if generate.
     */
    private static boolean isGenerateBody(SyntaxNode block) {
        SyntaxNode parent = block.parent();
        return parent != null && GENERATE_BODIES.contains(parent.kind().toString());
    }

    // True when the block holds nothing but a generate construct, directly or through nested
    // generate blocks.
    private static boolean wrapsGenerateConstruct(SyntaxNode block) {
        List<MemberSyntax> members = new GenerateBlockSyntax(block).members();
        // An empty block or one with two or more members is not a pure wrapper.
        if (members.size() != 1) {
            return false;
        }
        for (MemberSyntax member : members) {
            if (member == null || member.node() == null) {
                continue;
            }
            String kind = member.node().kind().toString();
            if (GENERATE_CONSTRUCTS.contains(kind)) {
                return true;
            }
            // Nested wrappers count too. For begin begin if (...) ... end end, the outer block
            // holds one GenerateBlock, and the inner block holds one IfGenerate, so the result is
            // true.
            if ("GenerateBlock".equals(kind) && wrapsGenerateConstruct(member.node())) {
                return true;
            }
        }
        return false;
    }
}
