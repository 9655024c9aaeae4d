/*
 * Setter contract for handing empty statements as Located helpers, not full syntax trees.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.Located;

import java.util.List;

public interface EmptyStatements extends SlangData {

    void setEmptyStatements(List<Located> emptyStatements);

}
