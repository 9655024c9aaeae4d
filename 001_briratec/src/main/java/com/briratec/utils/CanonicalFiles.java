package com.briratec.utils;

import java.io.File;
import java.io.IOException;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An immutable set of analysed files whose membership is checked on canonical paths, so that a
 * file reached through another path or a link still counts as the same file.
 */
public final class CanonicalFiles extends AbstractSet<File> {

  private final Map<String, File> files = new LinkedHashMap<>();

  private CanonicalFiles(Set<File> files) {
    files.forEach(f -> this.files.putIfAbsent(canonicalPath(f), f));
  }

  public static CanonicalFiles of(Set<File> files) {
    return new CanonicalFiles(files);
  }

  @Override
  public boolean contains(Object o) {
    return o instanceof File file && files.containsKey(canonicalPath(file));
  }

  @Override
  public Iterator<File> iterator() {
    return java.util.Collections.unmodifiableCollection(files.values()).iterator();
  }

  @Override
  public int size() {
    return files.size();
  }

  /** The canonical path, or the absolute one when the file system cannot resolve it. */
  public static String canonicalPath(File file) {
    try {
      return file.getCanonicalPath();
    } catch (IOException e) {
      return file.getAbsolutePath();
    }
  }
}
