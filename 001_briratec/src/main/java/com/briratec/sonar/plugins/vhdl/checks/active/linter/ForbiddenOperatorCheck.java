/*
 * Reports costly operators in synthesis files. Shift operators and abs are always reported, ** is
 * reported unless its left operand is the literal 2, and div, mod and rem are reported unless the
 * right operand is a power-of-two literal or begins with a known constant or generic name.
 * Expressions inside constant declarations or generic clauses are exempt. Names of constants and
 * generics are gathered in one per-file set as the walk reaches their declarations, and the
 * binary-expression check reads that set.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.BinaryExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.FactorTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.NumericLiteralTree;
import com.briratec.sonar.plugins.vhdl.parser.ShiftExpressionTree;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL028")
public class ForbiddenOperatorCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    /**
     * Only these three binary kinds are considered; other binary operators pass through untouched.
     */
    private static final Set<VhdlTree.Kind> OPERATORS_TO_VISIT = Set.of(
        VhdlTree.Kind.DIV, VhdlTree.Kind.MOD, VhdlTree.Kind.REM
    );

    /**
     * Lowercased constant and generic names seen so far in the current file; a name only counts
     * once its declaration has been visited before the expression that uses it.
     */
    private Set<String> constantsAndGenerics;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // The set is created only for synthesis files; other files skip the walk entirely, so the
        // visitors below never see a null set.
        if (context().isSynthesisFile()) {
            constantsAndGenerics = new HashSet<>();
            super.visitDesignFile(tree);
        }
    }

    @Override
    public void visitConstantDeclaration(ConstantDeclarationTree tree) {
        // Every identifier of a multi-name declaration such as constant a, b : integer is added.
        constantsAndGenerics.addAll(
                tree.identifiers()
                    .stream()
                    .map(i -> i.text().toLowerCase())
                    .collect(Collectors.toSet())
        );
        super.visitConstantDeclaration(tree);
    }

    @Override
    public void visitGenericClause(GenericClauseTree tree) {
        // Each interface declaration in the generic clause adds all of its identifiers, for
        // example width and depth.
        for (InterfaceDeclarationTree interfaceDeclaration : tree.generics().interfaces()) {
            constantsAndGenerics.addAll(
                    interfaceDeclaration.identifiers()
                                        .stream()
                                        .map(i -> i.text().toLowerCase())
                                        .collect(Collectors.toSet())
            );
        }
        super.visitGenericClause(tree);
    }

    @Override
    public void visitShiftExpression(ShiftExpressionTree tree) {
        VhdlInternalSyntaxToken operator = (VhdlInternalSyntaxToken)tree.shiftOperator();
        // The ancestor tests exempt constant and generic initial values; the null guard covers
        // trees without a shift operator, which are not reported.
        if (!tree.hasAncestor(VhdlTree.Kind.CONSTANT_DECLARATION) && !tree.hasAncestor(VhdlTree.Kind.GENERIC_CLAUSE) && operator != null) {
            addPreciseIssue(
                    operator,
                    "Remove forbidden operator \"" + operator.text() + "\"."
            );
        }
        super.visitShiftExpression(tree);
    }

    @Override
    public void visitFactor(FactorTree tree) {
        VhdlInternalSyntaxToken operator = (VhdlInternalSyntaxToken)tree.operator();
        if (!tree.hasAncestor(VhdlTree.Kind.CONSTANT_DECLARATION) && !tree.hasAncestor(VhdlTree.Kind.GENERIC_CLAUSE) && operator != null) {
            // abs is reported in any letter case.
            if ("abs".equalsIgnoreCase(operator.text())) {
                addPreciseIssue(
                        operator,
                        "Remove forbidden operator \"abs\"."
                );
            } else if ("**".equals(operator.text()) && !"2".equals(tree.primary1().firstToken().text())) {
                addPreciseIssue(
                        operator,
                        "Left operand of \"**\" operator should be \"2\".",
                        List.of(new IssueLocation(tree.primary1()))
                );
            }
        }
        super.visitFactor(tree);
    }

    @Override
    public void visitBinaryExpression(BinaryExpressionTree tree) {
        // The issue is raised only when all four tests hold: outside constant or generic
        // declarations, a div, mod or rem kind, a right operand not starting with a known name,
        // and not a power-of-two literal.
        if (!tree.hasAncestor(VhdlTree.Kind.CONSTANT_DECLARATION) && !tree.hasAncestor(VhdlTree.Kind.GENERIC_CLAUSE) &&
            OPERATORS_TO_VISIT.contains(tree.kind()) &&
            !constantsAndGenerics.contains(tree.rightOperand().firstToken().text().toLowerCase()) &&
            !powerOfTwo(tree.rightOperand()))
        {
            addPreciseIssue(
                    tree.operatorToken(),
                    "Remove forbidden operator \"" + tree.operatorToken().text() + "\"."
            );
        }
        super.visitBinaryExpression(tree);
    }

    /**
     * Returns true for anything that is not a numeric literal, so in this check true means "do not
     * report" rather than "proven power of two".
     */
    private boolean powerOfTwo(VhdlTree tree) {
        if (tree.is(VhdlTree.Kind.FACTOR)) {
            // A factor is reduced to its first primary, so for 2**k only the base literal 2 is
            // tested.
            tree = ((FactorTree)tree).primary1();
        }
        if (tree.is(VhdlTree.Kind.NUMERIC_LITERAL)) {
            try {
                // The decimal text is truncated to a whole number, so 8.0 gives 8; text BigDecimal
                // cannot parse, such as a based literal, falls into the catch block.
                long n = new BigDecimal(((NumericLiteralTree) tree).abstractLiteral().text()).toBigInteger().longValue();
                // n & (n - 1) clears the lowest set bit: 8 & 7 = 0 is a power of two, while 6 & 5
                // = 4 is not; n != 0 excludes 0, for which the test alone would be true.
                return n != 0 && ((n & (n - 1)) == 0);
            } catch (Exception e) {
                // Literals that can't be parsed are not reported
                return true;
            }
        } else {
            return true;
        }
    }
}
