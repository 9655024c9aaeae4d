/*
 * Pairs a parsed entity declaration with its source file and tells whether a Yosys module
 * describes that same entity.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysModule;

import java.io.File;

public class EntityTreeFile extends TreeFile<EntityDeclarationTree> {

  public EntityTreeFile(final EntityDeclarationTree tree, final File file) {
    super(tree, file);
  }

  public boolean matchesYosysObject(final YosysModule module) {
    // A match needs a location, an exact case-sensitive name match, an equal file and the
    // identifier at the module's begin line, with the tree column one less than the Yosys begin
    // column.
    return (
      module.location() != null &&
      tree().identifier().text().equals(module.name()) &&
      FileUtils.equals(file(), module.location().file()) &&
      tree().identifier().line() == module.location().beginLine() &&
      tree().identifier().column() == module.location().beginColumn() - 1
    );
  }
}
