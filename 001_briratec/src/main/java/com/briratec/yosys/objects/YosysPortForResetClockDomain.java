/*
 * Describes a port as used by YosysResetClockDomainOriginAsPort: its name, direction, whether it
 * comes from a black box, and an optional source location, all read from a parsed JSON map.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.port.PortDirection;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public class YosysPortForResetClockDomain implements YosysObject, YosysLocationInterface
{
    private final String name;
    private final PortDirection direction;
    private final boolean fromBlackBox;
    private final YosysLocation location;


    public YosysPortForResetClockDomain(Map<String, Object> json, String yosysBuildDir)
    {
        this.name = (String) json.get("name");
        // from_blackbox is read as a string, so "true" in any letter case gives true, while any
        // other text or a missing entry gives false.
        this.fromBlackBox = Boolean.valueOf((String) json.get("from_blackbox"));
        // type must be the exact name of a PortDirection constant, or valueOf throws
        // IllegalArgumentException.
        this.direction = PortDirection.valueOf((String) json.get("type"));

        // An empty location map leaves the location null, as in YosysPort.
        Map<String, Object> yosysLocation = ((Map<String, Object>) json.get("location"));
        if (!yosysLocation.isEmpty())
            this.location = new YosysLocation(yosysLocation, yosysBuildDir);
        else
            this.location = null;
    }

    public String name()
    {
        return this.name;
    }

    public boolean fromBlackbox()
    {
        return this.fromBlackBox;
    }

    public PortDirection direction()
    {
        return this.direction;
    }

    @Override
    public @Nullable YosysLocation location()
    {
        return this.location;
    }
}
