/*
 * Enforces colon spacing in case items: no gap before the colon, and at least one space or a line
 * break after it. Each item of each case statement is checked. The colon is taken from the item's
 * syntax, located in the shared token index, and compared with its neighbouring tokens using only
 * their positions.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.DefaultCaseItemSyntax;
import com.briratec.slang.syntax.PatternCaseItemSyntax;
import com.briratec.slang.syntax.StandardCaseItemSyntax;
import com.briratec.slang.trees.GenericCaseStatement;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.TokenIndex;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;
import com.briratec.sonar.plugins.verilog.slang.data.GenericCaseStatements;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG116")
public class CaseItemColonSpacingCheck extends SlangCrossFileCheck
        implements GenericCaseStatements, AllTokensByFile, HdlDesignerCheck {

    static final String BEFORE = "Remove the space before ':'.";
    static final String AFTER = "Add a space after ':'.";
    static final String BOTH = "Remove the space before ':' and add a space after ':'.";

    private List<GenericCaseStatement> caseStatements;
    private TokenIndex tokens;

    @Override
    public void setGenericCaseStatements(List<GenericCaseStatement> caseStatements) {
        this.caseStatements = caseStatements;
    }

    @Override
    public void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile) {
        this.tokens = TokenIndex.shared(allTokensByFile);
    }

    @Override
    public void retrieveIssues() {
        for (GenericCaseStatement statement : caseStatements) {
            for (SyntaxNode item : statement.gatherCaseItems()) {
                check(item);
            }
        }
    }

    private void check(SyntaxNode item) {
        SyntaxNode colon = colon(item);
        if (colon == null || colon.isPreprocessed()) {
            return;
        }
        TokenIndex.Token colonToken = tokens.locate(colon);
        if (colonToken == null) {
            return;
        }
        TokenIndex.Token previous = tokens.neighbor(colonToken, -1);
        TokenIndex.Token next = tokens.neighbor(colonToken, 1);
        // before and after are true when that side is acceptable, and a missing neighbour counts
        // as acceptable. In "1 : a" the '1' ends at column 2 and the colon starts at 3, so they
        // are separated and BEFORE is reported; "1: a" passes.
        boolean before = previous == null || !separated(previous, colonToken);
        boolean after = next == null || separated(colonToken, next);
        if (before && after) {
            return;
        }
        String message = !before && !after ? BOTH : !before ? BEFORE : AFTER;
        issues().addPreciseIssue(colon, message);
    }

    private static SyntaxNode colon(SyntaxNode item) {
        String kind = item.kind().toString();
        if ("StandardCaseItem".equals(kind)) {
            return new StandardCaseItemSyntax(item).colon();
        }
        if ("DefaultCaseItem".equals(kind)) {
            return new DefaultCaseItemSyntax(item).colon();
        }
        if ("PatternCaseItem".equals(kind)) {
            return new PatternCaseItemSyntax(item).colon();
        }
        // Item kinds other than these three give null and are skipped.
        return null;
    }

    /**
     * Tokens in different files, or with no file, are never separated. A later line always is, and
     * on the same line the right token must start past the left token's endColumn.
     */
    private static boolean separated(TokenIndex.Token left, TokenIndex.Token right) {
        if (left.file() == null || !left.file().equals(right.file())) {
            return false;
        }
        if (right.line() != left.endLine()) {
            return right.line() > left.endLine();
        }
        return right.column() > left.endColumn();
    }
}
