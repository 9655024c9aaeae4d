/*
 * Lets an implementer receive a map from each source File to its token syntax nodes.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface AllTokensByFile extends SlangData {

    void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile);

}
