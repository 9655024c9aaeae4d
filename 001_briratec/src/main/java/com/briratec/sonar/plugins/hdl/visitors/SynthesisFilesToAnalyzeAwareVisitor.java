/*
 * Receives the synthesis files to analyze; implementing the canonical-file setter is optional, as
 * its default does nothing.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.util.Set;

public interface SynthesisFilesToAnalyzeAwareVisitor {

  void setSynthesisFilesToAnalyze(Set<File> synthesisFilesToAnalyze);

  default void setSynthesisCanonicalFiles(CanonicalFiles canonicalFiles) {
  }

}
