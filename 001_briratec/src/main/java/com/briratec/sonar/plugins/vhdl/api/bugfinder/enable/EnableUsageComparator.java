/*
 * Orders enable usages by their tree files alone through the tree-file comparator, so two usages
 * of one node with different polarities compare as equal.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;

import java.util.Comparator;

public class EnableUsageComparator implements Comparator<EnableUsage> {

  @Override
  public int compare(EnableUsage u1, EnableUsage u2) {
    var treeFileComparator = new TreeFileComparator();
    return treeFileComparator.compare(u1.treeFile(), u2.treeFile());
  }
}
