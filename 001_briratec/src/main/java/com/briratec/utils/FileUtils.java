package com.briratec.utils;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;

public final class FileUtils {

  private FileUtils() {}

  /**
   * The path as shown in messages: the "/usr/src/" prefix under which the scanner mounts the
   * project is dropped, so "/usr/src/./a" and "/usr/src/a" both become "/a".
   */
  public static String sanitizedPath(String path) {
    if (path.startsWith("/usr/src/./")) {
      return path.substring("/usr/src/.".length());
    } else if (path.startsWith("/usr/src/")) {
      return path.substring("/usr/src".length());
    }
    return path;
  }

  /** Two files are equal when their canonical paths are. */
  public static boolean equals(File a, File b) {
    return CanonicalFiles.canonicalPath(a).equals(CanonicalFiles.canonicalPath(b));
  }

  public static boolean contains(Collection<File> files, File file) {
    return files.stream().anyMatch(f -> equals(f, file));
  }

  /** The path of the file relative to the base directory when it lies under it, else its absolute path. */
  public static String relativePath(File file, String baseDir) {
    Path base = Path.of(baseDir).toAbsolutePath().normalize();
    Path path = file.toPath().toAbsolutePath().normalize();
    return path.startsWith(base) ? base.relativize(path).toString() : file.getAbsolutePath();
  }

  /** The path of the file relative to the base directory, with "/" separators and a leading "/". */
  public static String markdownPath(File file, String baseDirAbsolutePath) {
    Path relative = Path.of(baseDirAbsolutePath).toAbsolutePath().normalize()
        .relativize(file.toPath().toAbsolutePath().normalize());
    return "/" + relative.toString().replace(File.separatorChar, '/');
  }
}
