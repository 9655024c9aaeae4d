package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL222")
public class ForbiddenPragmasCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

    /**
     * Entries may contain spaces, such as RTL_SYNTHESIS OFF, because only the commas split the
     * list, and trimming only removes outer spaces.
     */
    private static final String DEFAULT_FORBIDDEN_PRAGMAS = "translate_on,translate_off,synthesis_on,synthesis_off,RTL_SYNTHESIS OFF,RTL_SYNTHESIS ON,vhdl_comp_on,vhdl_comp_off";

    /**
     * Null until visitDesignFile runs, so trivia must be visited inside that call.
     */
    private Set<String> forbiddenPragmasAsSet;

    @RuleProperty(
            key = "pragmas",
            description = "Comma-separated list of forbidden pragmas",
            defaultValue = DEFAULT_FORBIDDEN_PRAGMAS)
    public String forbiddenPragmas = DEFAULT_FORBIDDEN_PRAGMAS;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // Entries are lowercased here, but matching ignores case anyway, so this mainly removes
        // duplicates that differ only in case.
        forbiddenPragmasAsSet = Arrays.stream(forbiddenPragmas.split(","))
                .map(l -> l.trim().toLowerCase())
                .filter(l -> !l.isEmpty())
                .collect(Collectors.toSet());
        super.visitDesignFile(tree);
    }

    @Override
    public void visitInternalSyntaxTrivia(SyntaxTrivia trivia) {
        String comment = trivia.text();
        for (String forbiddenPragma : forbiddenPragmasAsSet) {
            // One issue is added per matching entry, so a comment holding both translate_off and
            // synthesis_off gets two issues on the same trivia.
            if (StringUtils.containsIgnoreCase(comment, forbiddenPragma) && !isLetterAround(comment, forbiddenPragma)) {
                addPreciseIssue(trivia, "Remove this forbidden pragma.");
            }
        }
    }

    /**
     * Returns true if the character just before or the one just after the first occurrence of the pattern is a letter
     */
    private static boolean isLetterAround(String line, String pattern) {
        // The pattern is known to occur, because the caller checked containsIgnoreCase first, so
        // start is never -1 here.
        int start = StringUtils.indexOfIgnoreCase(line, pattern);
        int end = start + pattern.length();
        boolean pre = start > 0 && Character.isLetter(line.charAt(start - 1));
        // Digits and underscores are not letters, so _translate_off or translate_off2 is still
        // reported.
        boolean post = end < line.length() && Character.isLetter(line.charAt(end));
        return pre || post;
    }
}
