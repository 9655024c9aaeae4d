/*
 * Setter contract for passing CaseStatement trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.CaseStatement;

import java.util.List;

public interface CaseStatements extends SlangData {

    void setCaseStatements(List<CaseStatement> caseStatements);

}
