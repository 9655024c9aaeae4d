/*
 * Represents a domain origin given by a port. The "port" entry of the JSON map becomes a
 * YosysPortForResetClockDomain, and the "type" string must name a
 * ClockOrResetOrEnableDomainOriginType constant exactly, or valueOf throws
 * IllegalArgumentException.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;

import java.util.Map;

public class YosysResetClockDomainOriginAsPort implements YosysClockOrResetOrEnableDomainOrigin
{
    private final YosysPortForResetClockDomain port;
    private final ClockOrResetOrEnableDomainOriginType type;


    public YosysResetClockDomainOriginAsPort(Map<String, Object> json, String yosysBuildDir)
    {
        this.port = new YosysPortForResetClockDomain((Map<String, Object>) json.get("port"), yosysBuildDir);
        this.type = ClockOrResetOrEnableDomainOriginType.valueOf((String) json.get("type"));
    }


    public YosysPortForResetClockDomain port()
    {
        return this.port;
    }

    @Override
    public ClockOrResetOrEnableDomainOriginType type()
    {
        return this.type;
    }
}
