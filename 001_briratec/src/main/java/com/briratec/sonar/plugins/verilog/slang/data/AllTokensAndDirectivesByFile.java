/*
 * Lets an implementer receive, per source File, its list of token and directive syntax nodes.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface AllTokensAndDirectivesByFile extends SlangData {

    void setAllTokensAndDirectivesByFile(Map<File, List<SyntaxNode>> allTokensAndDirectivesByFile);

}
