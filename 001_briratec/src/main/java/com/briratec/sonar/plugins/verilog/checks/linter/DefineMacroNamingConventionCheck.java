/*
 * Flags every `define macro whose name fails a configurable regular expression. setDirectives must
 * run before retrieveIssues: it receives all directives, keeps only the define directives and
 * wraps each one. retrieveIssues then compiles the pattern once and reports the identifier of each
 * macro whose name does not match.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.DefineDirective;
import com.briratec.slang.trees.Directive;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Directives;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG066")
public class DefineMacroNamingConventionCheck extends SlangCrossFileCheck implements Directives, HdlDesignerCheck {

    /**
     * Accepts only upper-case letters, digits and underscores, at least one character long; for
     * example, MAX_WIDTH passes and maxWidth fails.
     */
    private static final String DEFAULT_FORMAT = "^[A-Z0-9_]+$";

    @RuleProperty(
            key = "format",
            description = "Regular expression to match.\n" +
                    "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT
    )
    public String format = DEFAULT_FORMAT;

    private List<DefineDirective> directives;

    @Override
    public void setDirectives(List<Directive> directives) {
        this.directives = directives.stream()
                .filter(d -> d.kind() == SyntaxKinds.DefineDirective)
                .map(d -> new DefineDirective(d.node()))
                .toList();
    }

    @Override
    public void retrieveIssues() {
        // The pattern is compiled on each run, so an invalid user format fails here. Because
        // matches() needs the whole name to match, the anchors are optional, and DOTALL lets "."
        // match line breaks too.
        Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
        for (DefineDirective directive : directives) {
            if (!(pattern.matcher(directive.identifier().text()).matches())) {
                issues().addPreciseIssue(directive.identifier(),
                        String.format("Rename define macro '%s' to match the following regular expression: %s", directive.identifier().text(), format));
            }
        }
    }
}
