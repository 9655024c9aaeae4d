/*
 * Setter contract for handing the ConditionalExpression trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ConditionalExpression;

import java.util.List;

public interface ConditionalExpressions extends SlangData {

    void setConditionalExpressions(List<ConditionalExpression> conditionalExpressions);

}
