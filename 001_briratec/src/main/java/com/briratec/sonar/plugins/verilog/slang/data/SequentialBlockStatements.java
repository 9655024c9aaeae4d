/*
 * Setter contract for handing SequentialBlockStatement trees, collected as one list, to an
 * implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.SequentialBlockStatement;

import java.util.List;

public interface SequentialBlockStatements extends SlangData {

    void setSequentialBlockStatements(List<SequentialBlockStatement> sequentialBlockStatements);

}
