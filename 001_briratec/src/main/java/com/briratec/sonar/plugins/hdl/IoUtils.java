package com.briratec.sonar.plugins.hdl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public final class IoUtils {

  private IoUtils() {
  }

  /**
   * Deletes the directory and everything below it; a missing directory is left as is.
   */
  public static void deleteDirectory(File directory) throws IOException {
    if (!directory.exists()) {
      return;
    }
    try (Stream<Path> paths = Files.walk(directory.toPath())) {
      for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
        Files.delete(path);
      }
    }
  }

  /**
   * Copies the files whose name ends with one of the suffixes, keeping their relative paths. The
   * target and the ".linty" folders are skipped, since the source may be the project base
   * directory that holds them.
   */
  public static void copyDirectory(Path source, Path target, List<String> suffixes) throws IOException {
    Path absoluteTarget = target.toAbsolutePath().normalize();
    try (Stream<Path> paths = Files.walk(source)) {
      for (Path path : paths.filter(Files::isRegularFile).toList()) {
        Path absolute = path.toAbsolutePath().normalize();
        Path relative = source.relativize(path);
        if (absolute.startsWith(absoluteTarget) || inLintyFolder(relative)
            || suffixes.stream().noneMatch(s -> path.getFileName().toString().endsWith(s))) {
          continue;
        }
        Path copy = target.resolve(relative.toString());
        Files.createDirectories(copy.getParent());
        Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  private static boolean inLintyFolder(Path relative) {
    for (Path name : relative) {
      if (".linty".equals(name.toString())) {
        return true;
      }
    }
    return false;
  }
}
