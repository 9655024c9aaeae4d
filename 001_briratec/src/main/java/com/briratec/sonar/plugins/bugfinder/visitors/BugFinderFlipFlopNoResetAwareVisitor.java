/*
 * Visitor that receives a set of cells through its one setter, setCells.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysCell;

import java.util.Set;

public interface BugFinderFlipFlopNoResetAwareVisitor extends BugFinderVisitor {
  void setCells(Set<YosysCell> cells);
}
