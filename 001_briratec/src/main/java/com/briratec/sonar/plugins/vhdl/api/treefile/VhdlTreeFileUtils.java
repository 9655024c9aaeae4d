/*
 * Looks up entities, architectures and ports among parsed tree files and links them to Yosys
 * netlist objects by name, file and source position. Entity lookup sorts candidates for a
 * repeatable pick and fails loudly, while the port and architecture lookups return null when
 * nothing matches. Callers pass in the sets of parsed files; no state is kept between calls apart
 * from the logger.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VhdlTreeFileUtils {

  private static final Logger LOG = LoggerFactory.getLogger(VhdlTreeFileUtils.class);

  private VhdlTreeFileUtils() {}

  /**
   * Sorting by path then line before filtering makes the pick repeatable: if two files declare an
   * entity with the same name, the one in the lexically smaller path wins, or the earlier line in
   * the same file.
   */
  public static EntityTreeFile getEntityTreeFile(final Set<EntityTreeFile> entityTreeFiles, final String entityName) {
    final EntityTreeFile entityTreeFile = entityTreeFiles.stream().sorted(new TreeFileComparator()).toList().stream().filter(tf -> 
      tf.tree().identifier().text().equals(entityName)
    ).findFirst().orElse(null);

    if (entityTreeFile != null) {
      return entityTreeFile;
    }

    // Thrown rather than returning null, so callers can rely on a non-null result.
    throw new LintyException("Cannot find EntityTreeFile for entity name = " + entityName);
  }

  public static Set<ArchitectureTreeFile> getArchitectureTreeFiles(final Set<ArchitectureTreeFile> architectureTreeFiles, final String entityName) {
    // Collects every architecture whose entity name equals the given name exactly; the result is
    // empty, never null, when none match.
    return architectureTreeFiles.stream().filter(tf -> tf.tree().entityName().text().equals(entityName)).collect(Collectors.toSet());
  }

  @Nullable
  public static GenericTreeFile<IdentifierTree> findPortLocationFromYosysSignal(final YosysSignal signal, final Set<EntityTreeFile> entities) {
    for (final EntityTreeFile entity : entities) {
      // The module name is compared to the entity name ignoring case, and the signal's file must
      // equal the entity's file.
      if (signal.module().name().equalsIgnoreCase(entity.tree().identifier().text()) && signal.location() != null && FileUtils.equals(signal.location().file(), entity.file())) {
        // The port name is matched exactly against the signal's short name, so a differently cased
        // port is not found even after the module matched.
        final IdentifierTree port = entity.tree().allPortIdentifiers().stream().filter(p -> p.text().equals(signal.shortName())).findFirst().orElse(null);

        if (port != null) {
          // The found port is wrapped with the entity's file so the caller can report at the
          // port's declaration.
          return new GenericTreeFile<IdentifierTree>(port, entity.file());
        }
      }
    }

    // Reaching here means no entity in the set yielded a matching port; file and line are logged
    // only when the signal has a location.
    LOG.debug(
      "Cannot find port from Yosys signal:\n" + 
      "  - name: " + signal.name() + "\n" +  
      ((signal.location() != null) ? "  - file: " + FileUtils.sanitizedPath(signal.location().file().getAbsolutePath()) + "\n" : "") + 
      ((signal.location() != null) ? "  - line: " + signal.location().beginLine() + "\n" : "")
    );

    return null;
  }

  @Nullable
  public static String getArchitectureName(final YosysLocation location, final Set<ArchitectureTreeFile> architectureTreeFiles) {
    String name = null;

    for (final ArchitectureTreeFile architectureTreeFile : architectureTreeFiles) {
      if (
        FileUtils.equals(architectureTreeFile.file(), location.file()) &&
        architectureTreeFile.tree().identifier().line() == location.beginLine() &&
        architectureTreeFile.tree().identifier().column() == (location.beginColumn() - 1)
      ) {
        name = architectureTreeFile.tree().identifier().text();
        break;
      }
    }

    return name;
  }
}
