/*
 * Setter contract for passing block-label SyntaxNode objects, as a list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface BlockLabels extends SlangData {

    void setBlockLabels(List<SyntaxNode> blockLabels);

}
