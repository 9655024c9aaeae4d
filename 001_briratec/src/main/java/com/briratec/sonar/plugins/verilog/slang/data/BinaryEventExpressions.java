/*
 * Setter contract for passing event-expression SyntaxNode objects, as a list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface BinaryEventExpressions extends SlangData {

    void setBinaryEventExpressions(List<SyntaxNode> binaryEventExpressions);

}
