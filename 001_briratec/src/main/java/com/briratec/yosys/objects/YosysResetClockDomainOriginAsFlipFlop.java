/*
 * Represents a domain origin given by a flip-flop. The "flipflop" entry of the JSON map becomes a
 * YosysFlipFlop, and the "type" string is converted with valueOf, which throws
 * IllegalArgumentException unless it names a ClockOrResetOrEnableDomainOriginType constant
 * exactly.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;

import java.util.Map;

public class YosysResetClockDomainOriginAsFlipFlop implements YosysClockOrResetOrEnableDomainOrigin
{
    private final YosysFlipFlop flipFlop;
    private final ClockOrResetOrEnableDomainOriginType type;


    public YosysResetClockDomainOriginAsFlipFlop(Map<String, Object> json, String yosysBuildDir)
    {
        this.flipFlop = new YosysFlipFlop((Map<String, Object>) json.get("flipflop"), yosysBuildDir);
        this.type = ClockOrResetOrEnableDomainOriginType.valueOf((String) json.get("type"));
    }

    public YosysFlipFlop flipFlop()
    {
        return this.flipFlop;
    }

    @Override
    public ClockOrResetOrEnableDomainOriginType type()
    {
        return this.type;
    }
}
