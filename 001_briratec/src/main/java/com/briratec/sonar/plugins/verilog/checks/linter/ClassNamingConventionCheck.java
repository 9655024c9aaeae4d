/*
 * Reports class declarations whose name does not fully match the configurable format regular
 * expression, quoting the name and the pattern in the message.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.ClassDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ClassDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG037")
public class ClassNamingConventionCheck extends SlangCrossFileCheck implements ClassDeclarations, HdlDesignerCheck {

    /**
     * With matches(), a name passes as one lowercase letter, or as a lowercase start, then
     * letters, digits or underscores, and a letter or digit at the end; "a" and "fifo_2" pass,
     * while "a_" and "Fifo" fail.
     */
    private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
    private List<ClassDeclaration> classDeclarations;

    @RuleProperty(key = "format",
        description = "Regular expression to match.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
        defaultValue = DEFAULT_FORMAT,
        type = "REGULAR_EXPRESSION")
    public String format = DEFAULT_FORMAT;

    @Override
    public void setClassDeclarations(List<ClassDeclaration> classDeclarations) {
        this.classDeclarations = classDeclarations;
    }

    @Override
    public void retrieveIssues() {
        // The pattern is compiled from format on each run, so an invalid expression throws
        // PatternSyntaxException here.
        Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
        for (ClassDeclaration classDeclaration : this.classDeclarations) {
            if (!pattern.matcher(classDeclaration.identifier().text()).matches()) {
                issues().addPreciseIssue(classDeclaration.identifier(),
                        String.format("Rename class '%s' to match the following regular expression: %s",
                        classDeclaration.identifier().text(), format));
            }
        }
    }
}
