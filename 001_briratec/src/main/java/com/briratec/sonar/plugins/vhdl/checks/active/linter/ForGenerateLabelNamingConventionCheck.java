/*
 * Enforces a naming regex on for-generate statement labels, with separate patterns for synthesis
 * and simulation files. The shared label check does the matching and gets the active patterns
 * through the getters and setters overridden here.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL187")
public class ForGenerateLabelNamingConventionCheck extends StandardLabelNamingConventionCheck implements HdlDesignerCheck {

    /**
     * Both properties start from the same default, so synthesis and simulation files follow one
     * rule until one of them is configured differently.
     */
    @RuleProperty(
            key = "synthesisFormat",
            description = "Regular expression to match for synthesis files.\nSee documentation at https://docs.example/naming-conventions and online regex checker at https://regex101.com",
            defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
    public String synthesisFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

    @RuleProperty(
            key = "simulationFormat",
            description = "Regular expression to match for simulation files.\nSee documentation at https://docs.example/naming-conventions and online regex checker at https://regex101.com",
            defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
    public String simulationFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
        // The label is checked before the super call visits the body, so an outer generate is
        // reported ahead of any nested for-generate inside it.
        checkForIssues(tree);
        // Without this call, traversal would stop at the first for-generate, and nested ones would
        // go unchecked.
        super.visitForGenerateStatement(tree);
    }

    @Override
    public String getSynthesisFormat() {
        return synthesisFormat;
    }

    @Override
    public void setSynthesisFormat(String format) {
        // Setters write the same public fields the rule properties fill, so a value set either way
        // is what the getter returns.
        this.synthesisFormat = format;
    }

    @Override
    public String getSimulationFormat() {
        return simulationFormat;
    }

    @Override
    public void setSimulationFormat(String format) {
        this.simulationFormat = format;
    }
}
