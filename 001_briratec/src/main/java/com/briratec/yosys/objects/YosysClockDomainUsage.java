/*
 * Reads which clock domain a use refers to and on which edge, building the domain from the nested
 * "clock" map.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysClockDomainUsage implements YosysObject {


    private final YosysClockDomain clockDomain;
    private final ClockDirection direction;

    public YosysClockDomainUsage(Map<String, Object> json, String yosysBuildDir) {
        this.clockDomain = new YosysClockDomain((Map<String, Object>) json.get("clock"), yosysBuildDir);
        // Only the exact string "rising" gives RISING; anything else, including a missing key or
        // "Rising", counts as FALLING.
        this.direction = "rising".equals(json.get("direction")) ? ClockDirection.RISING : ClockDirection.FALLING;
    }

    public YosysClockDomain clockDomain() {
        return clockDomain;
    }

    public ClockDirection direction() {
        return direction;
    }
}
