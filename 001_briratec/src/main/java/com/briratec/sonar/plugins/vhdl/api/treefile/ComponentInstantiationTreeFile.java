/*
 * Pairs a parsed component instantiation statement with its source file and tells whether a Yosys
 * module instantiation cell points at that statement in the same file.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysModuleInstantiation;

import java.io.File;

public class ComponentInstantiationTreeFile extends TreeFile<ComponentInstantiationStatementTree> {

  public ComponentInstantiationTreeFile(final ComponentInstantiationStatementTree tree, final File file) {
    super(tree, file);
  }

  public boolean matchesYosysObject(YosysModuleInstantiation instance) {
    return instance.cell() != null && instance.cell().location() != null && FileUtils.equals(file(), instance.cell().location().file()) && 
      (
          (tree().instantiatedUnit().name().line() == instance.cell().location().beginLine() && tree().instantiatedUnit().name().column() ==  (instance.cell().location().beginColumn() - 1)) 
          || 
          (tree().label().line() == instance.cell().location().beginLine() && tree().label().column() ==  (instance.cell().location().beginColumn() - 1))
      );
  }
}
