/*
 * Setter contract for handing invocation-expression SyntaxNode objects, as a list, to an
 * implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface InvocationExpressions extends SlangData {

    void setInvocationExpressions(List<SyntaxNode> invocationExpressions);

}
