/*
 * Represents a domain origin that carries nothing but its origin type. The type is read from the
 * JSON "type" string, which must match a ClockOrResetOrEnableDomainOriginType constant name
 * exactly.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;

import java.util.Map;

public class YosysResetClockDomainOriginAsConstant implements YosysClockOrResetOrEnableDomainOrigin
{
    private final ClockOrResetOrEnableDomainOriginType type;


    public YosysResetClockDomainOriginAsConstant(Map<String, Object> json)
    {
        this.type = ClockOrResetOrEnableDomainOriginType.valueOf((String) json.get("type"));
    }


    @Override
    public ClockOrResetOrEnableDomainOriginType type()
    {
        return this.type;
    }
}
