package com.briratec.sonar.plugins.hdl;

import com.briratec.utils.CanonicalFiles;

import java.io.File;

/**
 * File helpers for matching Yosys paths with analyzed files.
 */
public final class FileUtils {

  private FileUtils() {
  }

  public static String canonicalPath(File file) {
    return CanonicalFiles.canonicalPath(file);
  }

  public static boolean equals(File a, File b) {
    return com.briratec.utils.FileUtils.equals(a, b);
  }
}
