/*
 * Setter contract for handing NetAlias trees to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.NetAlias;

import java.util.List;

public interface NetAliases extends SlangData {

    void setNetAliases(List<NetAlias> netAliases);

}
