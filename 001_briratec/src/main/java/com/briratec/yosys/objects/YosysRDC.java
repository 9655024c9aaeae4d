/*
 * Links an origin flip-flop and a target flip-flop to a reset domain under an integer id, each
 * built from the matching entry of a parsed JSON map.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysRDC implements YosysObject
{
    private final int id;
    private final YosysFlipFlop target;
    private final YosysFlipFlop origin;
    private final YosysResetDomain reset;


    public YosysRDC(Map<String, Object> json, String yosysBuildDir)
    {
        // id must be present, since casting a missing value to int throws.
        this.id = (int) json.get("id");
        this.target = new YosysFlipFlop((Map<String, Object>) json.get("target"), yosysBuildDir);
        this.origin = new YosysFlipFlop((Map<String, Object>) json.get("origin"), yosysBuildDir);
        this.reset = new YosysResetDomain((Map<String, Object>) json.get("reset"), yosysBuildDir);
    }


    public int id()
    {
        return this.id;
    }

    public YosysFlipFlop target()
    {
        return this.target;
    }

    public YosysFlipFlop origin()
    {
        return this.origin;
    }

    public YosysResetDomain reset()
    {
        return this.reset;
    }

    /**
     * Formats the origin's clock domain as its name followed by its usage direction's value in
     * parentheses, as in "name (value)"; fullTargetClockDomain does the same for the target.
     */
    public String fullOriginClockDomain()
    {
        return this.origin.clockDomainUsage().clockDomain().name() + " (" + this.origin.clockDomainUsage().direction().value() + ")";
    }

    public String fullTargetClockDomain()
    {
        return this.target.clockDomainUsage().clockDomain().name() + " (" + this.target.clockDomainUsage().direction().value() + ")";
    }
}
