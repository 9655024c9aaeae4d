/*
 * Pairs a parsed component declaration with its source file and matches it against a Yosys module
 * instantiation cell by file and by the position of the declared identifier.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysModuleInstantiation;

import java.io.File;

public class ComponentTreeFile extends TreeFile<ComponentDeclarationTree> {

  public ComponentTreeFile(final ComponentDeclarationTree tree, final File file) {
    super(tree, file);
  }

  public boolean matchesYosysObject(final YosysModuleInstantiation instance) {
    // Yields false when the cell or its location is missing; otherwise the identifier's line must
    // equal the begin line and its column must be one less than the begin column.
    return (
      instance.cell() != null &&
      instance.cell().location() != null &&
      FileUtils.equals(file(), instance.cell().location().file()) &&
      tree().identifier().line() == instance.cell().location().beginLine() &&
      tree().identifier().column() == instance.cell().location().beginColumn() - 1
    );
  }
}
