/*
 * Holds one port bit's offset, its ENABLE or RESET types, the cells attached to it and its missing
 * registration level count, which YosysPort sets to 0 when none is listed. The two sets are stored
 * and returned exactly as passed in, without copying.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.port.PortBitType;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Set;

public class YosysPortBit implements YosysObject
{
    private final int offset;
    private final Set<PortBitType> types;
    private final Set<YosysCell> connectedCells;
    private final int missingRegistrationLevels;


    public YosysPortBit(int offset, Set<PortBitType> types, Set<YosysCell> connectedCells, int missingRegistrationLevels)
    {
        this.offset = offset;
        this.types = types;
        this.connectedCells = connectedCells;
        this.missingRegistrationLevels = missingRegistrationLevels;
    }


    public int offset()
    {
        return this.offset;
    }

    public Set<YosysCell> connectedCells()
    {
        return this.connectedCells;
    }

    public Set<PortBitType> types()
    {
        return this.types;
    }

    public int missingRegistrationLevels()
    {
        return this.missingRegistrationLevels;
    }
}
