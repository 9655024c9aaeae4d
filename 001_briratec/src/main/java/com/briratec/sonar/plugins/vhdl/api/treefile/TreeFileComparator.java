package com.briratec.sonar.plugins.vhdl.api.treefile;

import java.util.Comparator;

/**
 * Orders tree files by canonical path first, then by the start line of their location; two entries
 * in the same file on the same line compare as equal.
 */
public class TreeFileComparator implements Comparator<TreeFile> {

  @Override
  public int compare(final TreeFile tf1, final TreeFile tf2) {
    if (tf1.path().compareTo(tf2.path()) > 0) {
      return 1;
    }

    if (tf1.path().compareTo(tf2.path()) < 0) {
      return -1;
    }

    return Integer.compare(tf1.location().startLine(), tf2.location().startLine());
  }
}
