/*
 * Setter contract for handing DefaultCaseItem trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.DefaultCaseItem;

import java.util.List;

public interface DefaultCaseItems extends SlangData {

    void setDefaultCaseItems(List<DefaultCaseItem> defaultCaseItems);

}
