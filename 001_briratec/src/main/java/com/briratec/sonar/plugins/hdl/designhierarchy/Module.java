/*
 * Wraps a Yosys module for the hierarchy view. It adds the comments of the first matching entity
 * tree file and a third-party flag, and it resolves the architecture name from the architecture
 * tree files when asked. Equality and hash code delegate to the wrapped Yosys module, so wrappers
 * built separately for the same module collapse into one set entry.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy;

import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.VhdlTreeFileUtils;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysModule;

import java.util.Set;

import org.jspecify.annotations.Nullable;

public class Module {
  private final YosysModule module;
  private final Set<ArchitectureTreeFile> architectureTreeFiles;
  private final Set<EntityTreeFile> entityTreeFiles;
  private final @Nullable String doxygenComments;
  private final boolean isThirdParty;

  public Module(
    YosysModule module,
    Set<EntityTreeFile> entityTreeFiles,
    Set<ArchitectureTreeFile> architectureTreeFiles,
    CanonicalFiles filesToAnalyze
  ) {
    this.module = module;
    this.entityTreeFiles = entityTreeFiles;
    this.architectureTreeFiles = architectureTreeFiles;
    this.doxygenComments = computeDoxygenComments();
    // Third-party means black box, no source location, or a file outside the analysis set; the
    // null check guards the file lookup.
    this.isThirdParty = module.blackbox() || module.location() == null || !filesToAnalyze.contains(module.location().file());
  }

  public String name() {
    return module.name();
  }

  public String fullName() {
    return module.fullName();
  }

  public YosysLocation location() {
    return module.location();
  }

  public @Nullable YosysLocation architectureLocation() {
    return module.architectureLocation();
  }

  /**
   * Returns null when the module has no architecture location; otherwise the name is looked up
   * among the architecture tree files on each call.
   */
  public @Nullable String architectureName() {
    if (architectureLocation() != null) {
      return VhdlTreeFileUtils.getArchitectureName(module.architectureLocation(), architectureTreeFiles);
    }

    return null;
  }

  public String library() {
    return module.library();
  }

  public boolean blackbox() {
    return module.blackbox();
  }

  public String doxygenComments() {
    return doxygenComments;
  }

  public boolean isThirdParty() {
    return isThirdParty;
  }

  /**
   * The first entity tree file matching the module supplies the comments; null when none matches.
   */
  private @Nullable String computeDoxygenComments() {
    String comments = null;

    for (EntityTreeFile tf : entityTreeFiles) {
      if (tf.matchesYosysObject(module)) {
        comments = tf.tree().doxygenComments();
        break;
      }
    }

    return comments;
  }

  /**
   * Compares only the wrapped module; tree-file sets and comments play no part.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;

    if (o instanceof Module) {
      Module m = (Module) o;
      return m.module.equals(module);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return module.hashCode();
  }
}
