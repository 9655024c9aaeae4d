/*
 * Answers whether a VHDL entity, architecture, block or process is among the objects that Yosys
 * synthesized. The constructor splits the incoming objects by type into four sets and drops
 * objects of any other type. For processes only, it also builds an index from canonical file path
 * to begin lines, so a process lookup is one map get plus a set check. The other queries stream
 * their set and keep objects whose location file equals the given file by canonical path. They
 * then compare the object's begin line with the tree's line; for entities and architectures the
 * identifier must also match, ignoring case.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.helpers.synthesized.SynthesizedObjectType;
import com.briratec.yosys.objects.YosysSynthesizedObject;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class VhdlSynthesizedObjectsManager implements SynthesizedObjectsManagerInterface {
  private final Set<YosysSynthesizedObject> architectures;
  private final Set<YosysSynthesizedObject> blocks;
  private final Set<YosysSynthesizedObject> entities;
  private final Set<YosysSynthesizedObject> processes;
  /**
   * Keys are canonical paths, so different spellings of the same file resolve to one entry. The
   * map is built once in the constructor.
   */
  private final Map<String, Set<Integer>> synthesizedProcessLinesByFile;

  public VhdlSynthesizedObjectsManager(Set<YosysSynthesizedObject> synthesizedObjects) {
    this.architectures = synthesizedObjects.stream()
      .filter(o -> o.type() == SynthesizedObjectType.ARCHITECTURE)
      .collect(Collectors.toSet());
    this.blocks = synthesizedObjects.stream()
      .filter(o -> o.type() == SynthesizedObjectType.BLOCK)
      .collect(Collectors.toSet());
    this.entities = synthesizedObjects.stream()
      .filter(o -> o.type() == SynthesizedObjectType.ENTITY)
      .collect(Collectors.toSet());
    this.processes = synthesizedObjects.stream()
      .filter(o -> o.type() == SynthesizedObjectType.PROCESS)
      .collect(Collectors.toSet());
    this.synthesizedProcessLinesByFile = indexProcessLines(this.processes);
  }

  public boolean isProcessSynthesized(File file, ProcessStatementTree process) {
    // Returns false when no synthesized process lies in this file or none begins on the process's
    // line.
    Set<Integer> lines = synthesizedProcessLinesByFile.get(FileUtils.canonicalPath(file));
    return lines != null && lines.contains(process.line());
  }

  public boolean isArchitectureSynthesized(File file, ArchitectureBodyTree architecture) {
    // VHDL identifiers are case-insensitive, hence equalsIgnoreCase on the names.
    return this.architectures.stream()
      .filter(o -> belongsToFile(o, file))
      .filter(
        o ->
          o.shortName().equalsIgnoreCase(architecture.identifier().text())
      )
      .anyMatch(o -> o.location().beginLine() == architecture.line());
  }

  public boolean isEntitySynthesized(File file, EntityDeclarationTree entity) {
    return this.entities.stream()
      .filter(o -> belongsToFile(o, file))
      .filter(o -> o.shortName().equalsIgnoreCase(entity.identifier().text()))
      .anyMatch(o -> o.location().beginLine() == entity.line());
  }

  public boolean isBlockSynthesized(File file, VhdlTree block) {
    // Blocks are matched on file and begin line only, with no name check.
    return this.blocks.stream()
      .filter(o -> belongsToFile(o, file))
      .anyMatch(o -> o.location().beginLine() == block.line());
  }

  private static boolean belongsToFile(YosysSynthesizedObject object, File file) {
    // An object without a location never matches any file.
    return object.location() != null && FileUtils.canonicalPath(object.location().file()).equals(FileUtils.canonicalPath(file));
  }

  private static Map<String, Set<Integer>> indexProcessLines(Set<YosysSynthesizedObject> processes) {
    Map<String, Set<Integer>> index = new HashMap<>();
    for (YosysSynthesizedObject process : processes) {
      // Processes lacking a location or file are left out of the index, so they never count as
      // synthesized.
      if (process.location() != null && process.location().file() != null) {
        index
          .computeIfAbsent(
            FileUtils.canonicalPath(process.location().file()),
            ignored -> new HashSet<>()
          )
          .add(process.location().beginLine());
      }
    }
    return index;
  }
}
