/*
 * Setter contract for handing GenericCaseStatement trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.GenericCaseStatement;

import java.util.List;

public interface GenericCaseStatements extends SlangData {

    void setGenericCaseStatements(List<GenericCaseStatement> genericCaseStatements);

}
