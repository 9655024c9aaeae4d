/*
 * Checks every member name of every enumerated type against a configurable regular expression and
 * reports each name that does not match. setEnumTypes stores the enum nodes. retrieveIssues
 * compiles the pattern once per run, wraps each node in EnumTypeSyntax and walks its members.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.DeclaratorSyntax;
import com.briratec.slang.syntax.EnumTypeSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.EnumTypes;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG110")
public class EnumValueNamingConventionCheck extends SlangCrossFileCheck implements EnumTypes, HdlDesignerCheck {

    /**
     * Accepts either all capitals with digits and underscores, such as IDLE_STATE, or a capital
     * followed by letters and digits with no underscore, such as IdleState; idle_state fails both
     * branches.
     */
    static final String DEFAULT_FORMAT = "^([A-Z][A-Z0-9_]*|[A-Z][a-zA-Z0-9]*)$";

    @RuleProperty(
            key = "format",
            description = "Regular expression to match.\n" +
                    "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT
    )
    public String format = DEFAULT_FORMAT;

    private List<SyntaxNode> enumTypes;

    @Override
    public void setEnumTypes(List<SyntaxNode> enumTypes) {
        this.enumTypes = enumTypes;
    }

    @Override
    public void retrieveIssues() {
        Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
        for (SyntaxNode enumType : enumTypes) {
            for (DeclaratorSyntax member : (new EnumTypeSyntax(enumType)).members()) {
                SyntaxNode name = member.name();
                // Members with a null name are skipped, and matches() requires the whole name to
                // fit the pattern, not just a part of it.
                if (name != null && !pattern.matcher(name.text()).matches()) {
                    issues().addPreciseIssue(name,
                            String.format("Rename enumeration value '%s' to match the following regular expression: %s", name.text(), format));
                }
            }
        }
    }

}
