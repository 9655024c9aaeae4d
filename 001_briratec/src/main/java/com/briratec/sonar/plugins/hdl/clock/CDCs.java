/*
 * Holds the clock domain crossings that touch the analyzed design files. The constructor filters
 * and sorts the crossings once, and the list, the grouped map and the count are all read from that
 * fixed list.
 */
package com.briratec.sonar.plugins.hdl.clock;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.CDCsInterface;
import com.briratec.sonar.plugins.hdl.logiccircuit.DCUtils;
import com.briratec.yosys.objects.YosysCDC;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CDCs implements CDCsInterface {

  private final List<YosysCDC> cdcs;
  private final DCUtils dcUtils;

  public CDCs(Set<YosysCDC> allCDCs, DCUtils dcUtils) {
    this.dcUtils = dcUtils;
    // dcUtils must be assigned before this call, because filterCDCs reads it inside the stream
    // filter.
    this.cdcs = filterCDCs(allCDCs);
  }

  @Override
  public List<YosysCDC> asList() {
    return cdcs;
  }

  @Override
  public Map<String, List<YosysCDC>> asMap() {
    Map<String, List<YosysCDC>> map = new HashMap<>();

    for (YosysCDC cdc : cdcs) {
      // Groups by origin and target domain joined with a semicolon; for example, origin "clkA" and
      // target "clkB" give the key "clkA;clkB". Within each group, crossings keep the id order of
      // the list.
      String key = cdc.fullOriginClockDomain() + ";" + cdc.fullTargetClockDomain();

      if (map.containsKey(key)) {
        map.get(key).add(cdc);
      } else {
        List<YosysCDC> cdcList = new ArrayList<>();
        cdcList.add(cdc);
        map.put(key, cdcList);
      }
    }
    return map;
  }

  @Override
  public int size() {
    return this.cdcs.size();
  }

  public DCUtils dcUtils() {
    return dcUtils;
  }

  /**
   * Keeps a crossing only if both endpoints have a location and at least one endpoint's file is
   * analyzed, then orders the survivors by id. Stream.toList returns an unmodifiable list.
   */
  private List<YosysCDC> filterCDCs(Set<YosysCDC> allCDCs) {
    return allCDCs.stream()
      .filter(c ->
        c.origin().location() != null &&
        c.target().location() != null &&
        (dcUtils.analyzes(c.origin().location().file()) || dcUtils.analyzes(c.target().location().file()))
      )
      .sorted(Comparator.comparingInt(YosysCDC::id))
      .toList();
  }

}
