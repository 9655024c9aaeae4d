/*
 * Receives the set of files to analyze; implementing the canonical-file setter is optional, as its
 * default does nothing.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.util.Set;

public interface FilesToAnalyzeAwareVisitor {

  void setFilesToAnalyze(Set<File> filesToAnalyze);

  default void setCanonicalFiles(CanonicalFiles canonicalFiles) {
  }
}
