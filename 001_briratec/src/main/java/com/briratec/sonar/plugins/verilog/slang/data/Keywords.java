/*
 * Setter contract for handing keyword SyntaxNode objects to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface Keywords extends SlangData {

    void setKeywords(List<SyntaxNode> keywords);

}
