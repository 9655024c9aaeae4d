/*
 * Holds the RDC objects to report. It drops any whose target has no source location or lies in a
 * file dcUtils does not analyze, and sorts the rest by ascending id. The filtered list is built
 * once in the constructor; asList and size read it, and asMap groups it into a fresh map on each
 * call. The two utility objects are only passed through to callers.
 */
package com.briratec.sonar.plugins.hdl.reset;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.RDCsInterface;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.hdl.logiccircuit.DCUtils;
import com.briratec.yosys.objects.YosysRDC;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RDCs implements RDCsInterface {

    private final List<YosysRDC> rdcs;
    private final DCUtils dcUtils;
    private final ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils;

    public RDCs(Set<YosysRDC> allRdcs, DCUtils dcUtils, ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils) {
        this.dcUtils = dcUtils;
        this.clockAndResetDomainUtils = clockAndResetDomainUtils;
        // Must come after the dcUtils assignment, because the filter lambda reads that field.
        this.rdcs = filterRDCs(allRdcs);
    }

    @Override
    public List<YosysRDC> asList() {
        return rdcs;
    }

    @Override
    public Map<String, List<YosysRDC>> asMap() {
        Map<String, List<YosysRDC>> map = new HashMap<>();

        for (YosysRDC rdc : rdcs) {
            // The key joins the full origin and target clock domain names with a semicolon, so
            // origin clk_a and target clk_b give clk_a;clk_b. Each group keeps ascending id order
            // because rdcs is already sorted.
            String key = rdc.fullOriginClockDomain() + ";" + rdc.fullTargetClockDomain();
            if (map.containsKey(key)) {
                map.get(key).add(rdc);
            } else {
                List<YosysRDC> rdcList = new ArrayList<>();
                rdcList.add(rdc);
                map.put(key, rdcList);
            }
        }

        return map;
    }

    @Override
    public int size() {
        return rdcs.size();
    }

    @Override
    public DCUtils dcUtils() {
        return dcUtils;
    }

    @Override
    public ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils() {
        return clockAndResetDomainUtils;
    }

    /**
     * The location null check runs first, so file() is never called on a missing location.
     * Stream.toList returns an unmodifiable list, so callers of asList cannot change it.
     */
    private List<YosysRDC> filterRDCs(Set<YosysRDC> allRDCs) {
        return allRDCs.stream()
            .filter(c -> c.target().location() != null && dcUtils.analyzes(c.target().location().file()))
            .sorted(Comparator.comparingInt(YosysRDC::id))
            .toList();
    }

}
