/*
 * Orders reset usages by their tree files, delegating to a TreeFileComparator created for each
 * comparison.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.reset;

import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;

import java.util.Comparator;

public class ResetUsageComparator implements Comparator<ResetUsage> {

  @Override
  public int compare(ResetUsage u1, ResetUsage u2) {
    TreeFileComparator treeFileComparator = new TreeFileComparator();
    return treeFileComparator.compare(u1.treeFile(), u2.treeFile());
  }
}
