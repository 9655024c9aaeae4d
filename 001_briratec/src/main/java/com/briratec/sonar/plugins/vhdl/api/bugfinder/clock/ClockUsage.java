/*
 * Records one occurrence of a clock signal's token in VHDL source and answers where in the syntax
 * tree it sits: in a process body, an if/elsif condition, a sensitivity list or a component
 * instantiation. When built with a condition tree, it also classifies the textual form of the edge
 * test in that condition. The direction is stored as the caller gives it and is not derived from
 * the text.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.clock;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.helpers.clock.ClockDirection;

import java.io.File;

import javax.annotation.Nullable;

public class ClockUsage {
    /**
     * Token text in its original case; matching lower-cases it.
     */
    private final String name;
    private final GenericTreeFile<VhdlSyntaxToken> treeFile;
    private final VhdlSyntaxToken tree;

    @Nullable
    private ClockDirection edgeTransitionDirection;
    @Nullable
    private ClockTransitionType edgeTransitionType;
    @Nullable
    private IfElsifConditionTree ifElsifConditionTree;

    public ClockUsage(GenericTreeFile<VhdlSyntaxToken> treeFile, ClockDirection edgeTransitionDirection, IfElsifConditionTree ifElsifConditionTree) {
        this.treeFile = treeFile;
        this.tree = treeFile.tree();
        this.name = treeFile.tree().text();

        this.edgeTransitionDirection = edgeTransitionDirection;
        this.ifElsifConditionTree = ifElsifConditionTree;
        // Runs last, because the classification reads name and ifElsifConditionTree, which must
        // already be set.
        this.edgeTransitionType = computeEdgeTransitionType();
    }

    /**
     * Leaves the direction, transition type and condition tree null, which is how
     * isYosysClockUsage tells the two kinds of usage apart.
     */
    public ClockUsage(GenericTreeFile<VhdlSyntaxToken> treeFile) {
        this.treeFile = treeFile;
        this.tree = treeFile.tree();
        this.name = treeFile.tree().text();
    }

    public GenericTreeFile<VhdlSyntaxToken> treeFile() {
        return this.treeFile;
    }

    public VhdlTree tree() {
        return this.treeFile.tree();
    }

    public File file() {
        return this.treeFile.file();
    }

    @Nullable
    public ClockDirection edgeTransitionDirection() {
        return this.edgeTransitionDirection;
    }

    /**
     * Null for usages made with the one-argument constructor.
     */
    public ClockTransitionType edgeTransitionType() {
        return this.edgeTransitionType;
    }

    public String name() {
        return this.name;
    }

    /**
     * && binds tighter than ||, so a usage counts when it is in a process body inside an if/elsif
     * condition, or in a process sensitivity list, or inside a component instantiation.
     */
    public boolean isClockWayUsage() {
        return inProcessBody() && inIfElsifCondition()
                || inProcessSensitivityList()
                || inComponentInstantiation();
    }

    public boolean isNonClockWayUsage() {
        return !isClockWayUsage();
    }

    /**
     * True only for usages made with the three-argument constructor, since
     * computeEdgeTransitionType returns UNDEFINED rather than null when nothing matches.
     */
    public boolean isYosysClockUsage() {
        return this.edgeTransitionType != null;
    }

    // May be null if this clock usage is not in an if/elsif condition
    @Nullable
    public IfElsifConditionTree ifElsifConditionTree() {
        return this.ifElsifConditionTree;
    }

    public boolean inProcessBody() {
        return this.tree.hasAncestor(VhdlTree.Kind.PROCESS_STATEMENT_PART);
    }

    public boolean inProcessSensitivityList() {
        return this.tree.hasAncestor(VhdlTree.Kind.SENSITIVITY_LIST) && this.tree.hasAncestor(VhdlTree.Kind.PROCESS_STATEMENT);
    }

    public boolean inIfElsifCondition() {
        return this.tree.hasAncestor(VhdlTree.Kind.IF_ELSIF_CONDITION);
    }

    @Nullable
    public ProcessStatementTree processTree() {
        // Null when the token has no enclosing process statement.
        if (this.tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT) != null) {
            return (ProcessStatementTree) this.tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT);
        }

        return null;
    }

    private boolean inComponentInstantiation() {
        return this.tree.hasAncestor(VhdlTree.Kind.COMPONENT_INSTANTIATION_STATEMENT);
    }

    @Nullable
    private ClockTransitionType computeEdgeTransitionType() {
        if (this.ifElsifConditionTree != null) {
            // Extract the condition as a lowercase string and compare it with the lowercase clock name
            String condition = this.ifElsifConditionTree.toString()
                    .replaceAll("\\s+", "")
                    .toLowerCase();
            // Both sides are lower-cased so that the clock name matches in the condition
            // regardless of how its letters are capitalized.
            String lowerName = this.name.toLowerCase();

            // Rising and falling forms are both tested, in either operand order. Example: "Clk =
            // '1' AND Clk'EVENT" with name "Clk" becomes "clk='1'andclk'event" and yields EVENT.
            if (condition.contains("rising_edge(" + lowerName + ")")) {
                return ClockTransitionType.EDGE;

            } else if (condition.contains(lowerName + "='1'and" + lowerName + "'event")
                    || condition.contains(lowerName + "'eventand" + lowerName + "='1'")) {
                return ClockTransitionType.EVENT;

            } else if (condition.contains(lowerName + "='1'andnot" + lowerName + "'stable")
                    || condition.contains("not" + lowerName + "'stableand" + lowerName + "='1'")) {
                return ClockTransitionType.NOT_STABLE;

            } else if (condition.contains("falling_edge(" + lowerName + ")")) {
                return ClockTransitionType.EDGE;

            } else if (condition.contains(lowerName + "='0'and" + lowerName + "'event")
                    || condition.contains(lowerName + "'eventand" + lowerName + "='0'")) {
                return ClockTransitionType.EVENT;

            } else if (condition.contains(lowerName + "='0'andnot" + lowerName + "'stable")
                    || condition.contains("not" + lowerName + "'stableand" + lowerName + "='0'")) {
                return ClockTransitionType.NOT_STABLE;

            }
        }

        // Reached both without a condition tree and when none of the listed forms appears in the
        // condition text.
        return ClockTransitionType.UNDEFINED;
    }
}
