/*
 * Keeps only the combinational loops whose signal lies in one of the analyzed files, and exposes
 * them as a list ordered by loop id. The filtering runs once, in the constructor. If the input set
 * is changed later, size and combinationalLoops do not reflect it.
 */
package com.briratec.sonar.plugins.hdl.combinationalloop;

import com.briratec.sonar.plugins.bugfinder.objects.CombinationalLoopsInterface;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysCombinationalLoop;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CombinationalLoops implements CombinationalLoopsInterface {
  private final Set<YosysCombinationalLoop> allCombinationalLoops;
  private final List<YosysCombinationalLoop> combinationalLoops;
  private final CanonicalFiles filesToAnalyze;

  public CombinationalLoops(
    Set<YosysCombinationalLoop> allCombinationalLoops,
    CanonicalFiles filesToAnalyze
  ) {
    this.allCombinationalLoops = allCombinationalLoops;
    this.filesToAnalyze = filesToAnalyze;

    // Must run after both fields above are assigned, because the filter reads them; Stream.toList
    // yields an unmodifiable list.
    combinationalLoops = filterCombinationalLoops();
  }

  @Override
  public int size() {
    return combinationalLoops().size();
  }

  @Override
  public List<YosysCombinationalLoop> combinationalLoops() {
    return combinationalLoops;
  }

  private List<YosysCombinationalLoop> filterCombinationalLoops() {
    return allCombinationalLoops
      .stream()
      .filter(c -> this.filesToAnalyze.contains(c.signal().location().file()))
      .sorted(Comparator.comparingInt(YosysCombinationalLoop::id))
      .toList();
  }
}
