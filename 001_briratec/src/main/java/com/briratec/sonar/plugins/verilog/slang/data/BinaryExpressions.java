/*
 * Setter contract for passing binary-expression SyntaxNode objects to an implementer, alongside
 * the KINDS list of node-kind names. The entries are plain strings, so the compiler does not check
 * them against any node type.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface BinaryExpressions extends SlangData {

    /**
     * Forty-two kind names in alphabetical order, covering arithmetic, bitwise, shift, relational,
     * equality, logical, implication and inside operators, as well as plain, nonblocking and
     * compound assignment forms. List.of makes the list unmodifiable and rejects null entries, so
     * it can be shared as a constant. A new kind has to be added here, and putting it in its
     * sorted place keeps the list easy to scan.
     */
    List<String> KINDS = List.of(
            "AddAssignmentExpression",
            "AddExpression",
            "AndAssignmentExpression",
            "ArithmeticLeftShiftAssignmentExpression",
            "ArithmeticRightShiftAssignmentExpression",
            "ArithmeticShiftLeftExpression",
            "ArithmeticShiftRightExpression",
            "AssignmentExpression",
            "BinaryAndExpression",
            "BinaryOrExpression",
            "BinaryXnorExpression",
            "BinaryXorExpression",
            "CaseEqualityExpression",
            "CaseInequalityExpression",
            "DivideAssignmentExpression",
            "DivideExpression",
            "EqualityExpression",
            "GreaterThanEqualExpression",
            "GreaterThanExpression",
            "InequalityExpression",
            "InsideExpression",
            "LessThanEqualExpression",
            "LessThanExpression",
            "LogicalAndExpression",
            "LogicalEquivalenceExpression",
            "LogicalImplicationExpression",
            "LogicalLeftShiftAssignmentExpression",
            "LogicalRightShiftAssignmentExpression",
            "LogicalShiftLeftExpression",
            "LogicalShiftRightExpression",
            "ModAssignmentExpression",
            "ModExpression",
            "MultiplyAssignmentExpression",
            "MultiplyExpression",
            "NonblockingAssignmentExpression",
            "OrAssignmentExpression",
            "PowerExpression",
            "SubtractAssignmentExpression",
            "SubtractExpression",
            "WildcardEqualityExpression",
            "WildcardInequalityExpression",
            "XorAssignmentExpression"
    );

    /**
     * Receives the nodes as generic SyntaxNode values rather than a dedicated tree type, so an
     * implementer works with generic nodes.
     */
    void setBinaryExpressions(List<SyntaxNode> binaryExpressions);

}
