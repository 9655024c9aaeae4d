/*
 * Pairs an origin and a target YosysFlipFlop, each built from its own nested map, with an integer
 * id read from the same JSON map.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysCDC implements YosysObject {

    private final int id;
    private final YosysFlipFlop target;
    private final YosysFlipFlop origin;

    public YosysCDC(Map<String, Object> json, String yosysBuildDir) {
        // The int cast unboxes, so a missing "id" throws NullPointerException.
        this.id = (int) json.get("id");
        this.target = new YosysFlipFlop((Map<String, Object>) json.get("target"), yosysBuildDir);
        this.origin = new YosysFlipFlop((Map<String, Object>) json.get("origin"), yosysBuildDir);
    }

    public int id() {
        return this.id;
    }

    public YosysFlipFlop target() {
        return this.target;
    }

    public YosysFlipFlop origin() {
        return this.origin;
    }

    /**
     * Joins the origin's clock domain name and edge label, e.g. "clk" and rising give "clk
     * (rising)".
     */
    public String fullOriginClockDomain() {
        return origin.clockDomainUsage().clockDomain().name()+" ("+origin.clockDomainUsage().direction().value()+")";
    }

    /**
     * Same format for the target flip-flop's clock domain.
     */
    public String fullTargetClockDomain() {
        return target.clockDomainUsage().clockDomain().name()+" ("+target.clockDomainUsage().direction().value()+")";
    }


}
