/*
 * Setter contract for passing SyntaxNode objects in bulk, paired with a fixed set of node-kind
 * names in KINDS.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface BeginEndStatements extends SlangData {

    /**
     * List.of makes this unmodifiable; its fifteen kind names span procedural blocks, the
     * conditional statement, loops and case items.
     */
    List<String> KINDS = List.of(
            "AlwaysBlock",
            "AlwaysCombBlock",
            "AlwaysFFBlock",
            "AlwaysLatchBlock",
            "InitialBlock",
            "FinalBlock",
            "ConditionalStatement",
            "ForLoopStatement",
            "LoopStatement",
            "ForeverStatement",
            "ForeachLoopStatement",
            "DoWhileStatement",
            "StandardCaseItem",
            "DefaultCaseItem",
            "PatternCaseItem"
    );

    void setBeginEndStatements(List<SyntaxNode> beginEndStatements);

}
