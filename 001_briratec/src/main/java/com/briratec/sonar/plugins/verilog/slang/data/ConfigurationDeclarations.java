/*
 * Setter contract for handing ConfigurationDeclaration trees, collected into one list, to an
 * implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ConfigurationDeclaration;

import java.util.List;

public interface ConfigurationDeclarations extends SlangData {

    void setConfigurationDeclarations(List<ConfigurationDeclaration> configurationDeclarations);

}
