/*
 * Reports uses of attributes named in a comma-separated property, but only in synthesis files. The
 * property is parsed into a lowercase set at the start of each design file, and attribute names
 * are then looked up in it during the tree walk. Assertions are not walked, so attributes used
 * only inside them are never reported.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.AssertionTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeNameTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL313")
public class ForbiddenAttributesCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    public static final String DEFAULT_FORBIDDEN_ATTRIBUTES = "";

    /**
     * Rebuilt per synthesis file; starting empty means nothing is reported if the list is never
     * parsed.
     */
    private Set<String> forbiddenAttributesAsList = new HashSet<>();

    @RuleProperty(
            key = "forbiddenAttributes",
            description = "Comma-separated list of forbidden attributes",
            defaultValue = DEFAULT_FORBIDDEN_ATTRIBUTES)
    public String forbiddenAttributes = DEFAULT_FORBIDDEN_ATTRIBUTES;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // For non-synthesis files, super is not called, so no child node is visited and no issue
        // can be raised.
        if (context().isSynthesisFile()) {
            // Parsing " High, LOW ,," trims, lowercases and drops empty entries, which gives
            // {high, low}; the empty default gives an empty set and disables the rule.
            forbiddenAttributesAsList = Arrays.stream(forbiddenAttributes.split(","))
                    .map(a -> a.trim().toLowerCase())
                    .filter(a -> !a.isEmpty())
                    .collect(Collectors.toSet());
            super.visitDesignFile(tree);
        }
    }

    /**
     * The empty body skips the whole assertion subtree, so nothing under an assertion is checked.
     */
    @Override
    public void visitAssertion(AssertionTree tree) {
    }

    @Override
    public void visitAttributeName(AttributeNameTree tree) {
        tree.designators().forEach(
                identifier -> {
                    // Each designator of the attribute name is compared in lowercase, so 'EVENT
                    // and 'event both match an entry event.
                    if (forbiddenAttributesAsList.contains(identifier.identifier().text().toLowerCase())) {
                        addPreciseIssue(identifier, "Remove the usage of this forbidden attribute.");
                    }
                }
        );
        super.visitAttributeName(tree);
    }
}
