/*
 * Pairs a port with the clock domain usages seen on it, both built from a parsed JSON map. The
 * "port" entry becomes a YosysPort, and each element of the "clock_domains" list becomes a
 * YosysClockDomainUsage; usages that are equal collapse into one entry of the set.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class YosysPortClockDomains implements YosysObject
{
    private final YosysPort port;
    private final Set<YosysClockDomainUsage> clockDomainUsages;


    public YosysPortClockDomains(Map<String, Object> json, String yosysBuildDir)
    {
        this.port = new YosysPort((Map<String, Object>) json.get("port"), yosysBuildDir);

        this.clockDomainUsages = ((List<Map<String, Object>>) json.get("clock_domains")).stream()
                .map(o -> new YosysClockDomainUsage(o, yosysBuildDir))
                .collect(Collectors.toSet());
    }


    public YosysPort port()
    {
        return this.port;
    }

    public Set<YosysClockDomainUsage> clockDomainUsages()
    {
        return this.clockDomainUsages;
    }
}
