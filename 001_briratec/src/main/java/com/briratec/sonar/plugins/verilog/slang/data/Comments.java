/*
 * Setter contract for passing comments as SyntaxNode.Trivia items rather than as full nodes.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface Comments extends SlangData {

    void setComments(List<SyntaxNode.Trivia> comments);

}
