/*
 * Setter contract for passing CaseGenerate trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.CaseGenerate;

import java.util.List;

public interface CaseGenerates extends SlangData {

    void setCaseGenerates(List<CaseGenerate> caseGenerates);

}
