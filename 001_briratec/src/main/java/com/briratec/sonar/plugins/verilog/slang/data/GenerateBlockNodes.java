/*
 * Setter contract for handing generate-block SyntaxNode objects, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface GenerateBlockNodes extends SlangData {

    void setGenerateBlockNodes(List<SyntaxNode> generateBlockNodes);

}
