/*
 * Checks generate block labels against a configurable regular expression and reports each label
 * that does not match in full. Unlabelled blocks are skipped. When a block has labels on both
 * sides, only the one after "begin" is checked.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.GenerateBlock;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateBlocks;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG047")
public class GenerateBlockLabelNamingConventionCheck extends SlangCrossFileCheck implements GenerateBlocks, HdlDesignerCheck {

    /**
     * With the default, "gen_loop", "gen" and "g0" match. "Gen_x" fails because of the uppercase
     * letter, and "g" alone fails because at least one character must follow the prefix.
     */
    public static final String DEFAULT_FORMAT = "^(gen_|g)[a-z0-9_]+$";

    private List<GenerateBlock> generateBlocks;

    @RuleProperty(
            key = "format",
            description = "Regular expression for generate block labels to match.\n"
                    + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT)
    public String format = DEFAULT_FORMAT;

    @Override 
    public void setGenerateBlocks(List<GenerateBlock> generateBlocks) {
        this.generateBlocks = generateBlocks;
    }

    @Override
    public void retrieveIssues() {
        // The pattern is compiled on every call, so a changed format takes effect on the next run.
        // A malformed expression throws here.
        Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
        
        for (GenerateBlock block : generateBlocks) {
            if (block.labelAfterBegin() == null && block.labelBeforeBegin() == null) {
                continue;
            }
            // When both labels exist, the one after "begin" is preferred and the one before it is
            // never checked.
            SyntaxNode label = block.labelAfterBegin() != null ? block.labelAfterBegin() : block.labelBeforeBegin();
            // matches() requires the whole label to match the pattern, not just a substring of it.
            if (!pattern.matcher(label.text()).matches()) {
                issues().addPreciseIssue(
                    label, 
                    String.format("Rename this label to match the following regular expression: %s", format));
            }
        }
    }
}
