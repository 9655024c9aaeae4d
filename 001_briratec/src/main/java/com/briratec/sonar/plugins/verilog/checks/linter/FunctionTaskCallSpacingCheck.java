/*
 * Flags a function, task or built-in method call whose opening parenthesis does not directly
 * follow the call name. retrieveIssues walks the stored call nodes, takes the last token of the
 * callee and the "(" token, and passes both to checkGap. checkGap compares their positions and
 * raises an issue on the parenthesis when they are not adjacent. The setter must run before
 * retrieveIssues, which reads the list it stores.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ArrayOrRandomizeMethodExpressionSyntax;
import com.briratec.slang.syntax.InvocationExpressionSyntax;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.InvocationExpressions;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG113")
public class FunctionTaskCallSpacingCheck extends SlangCrossFileCheck implements InvocationExpressions, HdlDesignerCheck {
    static final String MESSAGE = "Remove the space before '('.";

    private List<SyntaxNode> invocationExpressions;

    @Override
    public void setInvocationExpressions(List<SyntaxNode> invocationExpressions) {
        this.invocationExpressions = invocationExpressions;
    }

    @Override
    public void retrieveIssues() {
        // Only two node kinds are handled: plain invocations and array or randomize method calls.
        // Any other kind in the list is ignored.
        for (SyntaxNode call : invocationExpressions) {
            String kind = call.kind().toString();
            if ("InvocationExpression".equals(kind)) {
                InvocationExpressionSyntax invocation = new InvocationExpressionSyntax(call);
                // Invocations that carry attributes are skipped entirely, so they never get a
                // spacing issue.
                if (invocation.attributes() != null && !invocation.attributes().isEmpty()) {
                    continue;
                }
                // A missing callee or argument list gives null here, and checkGap then returns
                // without an issue. A call with no parentheses is therefore never flagged.
                SyntaxNode name = invocation.left() == null ? null : invocation.left().node();
                SyntaxNode paren = invocation.arguments() == null ? null : invocation.arguments().openParen();
                checkGap(name, paren);
            } else if ("ArrayOrRandomizeMethodExpression".equals(kind)) {
                ArrayOrRandomizeMethodExpressionSyntax method = new ArrayOrRandomizeMethodExpressionSyntax(call);
                SyntaxNode name = method.method() == null ? null : method.method().node();
                SyntaxNode paren = method.args() == null ? null : method.args().openParen();
                checkGap(name, paren);
            }
        }
    }

    /**
     * Raises at most one issue per call, placed on the "(" token. It stays silent whenever
     * positions are missing or cannot be compared.
     */
    private void checkGap(SyntaxNode name, SyntaxNode paren) {
        if (name == null || paren == null || paren.location() == null) {
            return;
        }
        // Uses the callee's last token, the one nearest the parenthesis. For a dotted name such as
        // a.b.f, that is f.
        List<SyntaxNode> tokens = name.getAllTokens();
        if (tokens.isEmpty() || tokens.get(tokens.size() - 1).location() == null) {
            return;
        }
        SyntaxNode nameToken = tokens.get(tokens.size() - 1);
        // Skips the call when either token is marked as preprocessed.
        if (nameToken.isPreprocessed() || paren.isPreprocessed()) {
            return;
        }
        LocationRange nameLocation = nameToken.location();
        LocationRange parenLocation = paren.location();
        // Line and column comparisons only mean something inside one file, so tokens from
        // different files are skipped.
        if (!nameLocation.file().equals(parenLocation.file())) {
            return;
        }
        boolean parenFollowsName = parenLocation.line() > nameLocation.endLine()
                || (parenLocation.line() == nameLocation.endLine() && parenLocation.column() >= nameLocation.endColumn());
        if (!parenFollowsName) {
            return;
        }
        if (nameLocation.endLine() != parenLocation.line() || nameLocation.endColumn() != parenLocation.column()) {
            issues().addPreciseIssue(paren, MESSAGE);
        }
    }
}
