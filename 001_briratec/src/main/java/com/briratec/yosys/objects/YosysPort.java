/*
 * Builds a port description from a parsed JSON map: its name, owning module, bit range, direction,
 * optional source location and per-bit details. The constructor merges two optional per-bit lists,
 * bit types and connected cells, with the declared offsets, then creates one YosysPortBit per
 * distinct offset and gives it any missing registration level listed for it. It also groups
 * offsets by missing registration level. The range, dimensions and connectedCells methods compute
 * their results from the stored values on each call.
 */
package com.briratec.yosys.objects;

import com.briratec.utils.LintyException;
import com.briratec.yosys.helpers.port.PortBitType;
import com.briratec.yosys.helpers.port.PortDirection;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class YosysPort implements YosysObject, YosysModuleInterface, YosysLocationInterface
{
    private final String name;
    private final String shortName;
    private final PortDirection direction;
    private final YosysModule module;
    private final List<Integer> bitOffsets;
    private final int startOffset;
    private final int endOffset;
    private final int width;
    private final boolean upto;

    private final Map<Integer, Set<Integer>> missingRegistrationBits;

    private final @Nullable YosysLocation location;

    private final List<YosysPortBit> bits;


    public YosysPort(Map<String, Object> json, String yosysBuildDir)
    {
        this.name = (String) json.get("name");
        // Keeps the part of the name before the first "[", so "data[3][1]" gives "data"; a name
        // without "[" is kept whole.
        this.shortName = this.name.split("\\[")[0];
        this.module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);

        // The bit_offsets, start_offset, end_offset, upto, in, out and location entries must be
        // present, since casting a missing value to a primitive, or adding or reading a null,
        // throws.
        this.bitOffsets = (List<Integer>) json.get("bit_offsets");
        this.startOffset = (int) json.get("start_offset");
        this.endOffset = (int) json.get("end_offset");
        // The range is inclusive, so start 0 and end 7 give a width of 8.
        this.width = this.endOffset - this.startOffset + 1;
        this.upto = (boolean) json.get("upto");

        // Groups bit offsets by missing registration level: entries (bit 0, level 2), (bit 3,
        // level 2) and (bit 1, level 1) give {2: {0, 3}, 1: {1}}.
        this.missingRegistrationBits = new HashMap<>();
        if (json.get("bit_missing_registration_levels") != null)
        {
            ((List<Map<String, Integer>>) json.get("bit_missing_registration_levels"))
                    .stream().map(o -> new BitMissingRegistrationLevels(o.get("bit_offset"),
                                                                        o.get("levels"))
                    ).forEach(r -> {
                        if (this.missingRegistrationBits.containsKey(r.levels()))
                            this.missingRegistrationBits.get(r.levels()).add(r.bitOffset());
                        else
                        {
                            Set<Integer> set = new HashSet<>();
                            set.add(r.bitOffset());
                            this.missingRegistrationBits.put(r.levels(), set);
                        }
                    });
        }

        this.bits = new ArrayList<>();

        List<Map<String, Object>> bitTypes = new ArrayList<>();
        if (json.get("bit_types") != null)
            bitTypes = (List<Map<String, Object>>) json.get("bit_types");

        List<Map<String, Integer>> bitMissingRegistrationLevels = new ArrayList<>();
        if (json.get("bit_missing_registration_levels") != null)
            bitMissingRegistrationLevels = (List<Map<String, Integer>>) json.get("bit_missing_registration_levels");

        List<Map<String, Object>> cells = new ArrayList<>();
        if (json.get("connected_cells") != null)
            cells = (List<Map<String, Object>>) json.get("connected_cells");

        // Bits are built for the union of the declared offsets and the offsets named in bit_types
        // or connected_cells, with duplicates collapsed. An offset found only in
        // bit_missing_registration_levels gets no bit. Bits are added in set iteration order, not
        // input order.
        Set<Integer> allBitOffsets = new HashSet<>();
        allBitOffsets.addAll(this.bitOffsets);
        allBitOffsets.addAll(bitTypes.stream().map(o -> (int) o.get("bit_offset")).collect(Collectors.toSet()));
        allBitOffsets.addAll(cells.stream().map(o -> (int) o.get("bit_offset")).collect(Collectors.toSet()));

        for (int bitOffset : allBitOffsets)
        {
            Set<PortBitType> types = new HashSet<>();
            // Only the first bit_types entry with this offset is read; its enable and reset flags
            // each add their PortBitType, so a bit with neither gets an empty set.
            for (Map<String, Object> bitType : bitTypes)
                if ((int) bitType.get("bit_offset") == bitOffset)
                {
                    if ((boolean) ((Map<String, Object>) bitType.get("type")).get("enable"))
                        types.add(PortBitType.ENABLE);
                    if ((boolean) ((Map<String, Object>) bitType.get("type")).get("reset"))
                        types.add(PortBitType.RESET);
                    break;
                }

            Set<YosysCell> connectedCells = new HashSet<>();
            // Likewise only the first connected_cells entry for the offset is read, and its cell
            // list replaces the empty default.
            for (Map<String, Object> c : cells)
                if ((int) c.get("bit_offset") == bitOffset)
                {
                    connectedCells = ((List<Map<String, Object>>) c.get("cells")).stream()
                            .map(o -> new YosysCell(o, yosysBuildDir))
                            .collect(Collectors.toSet());
                    break;
                }

            // A bit with no missing registration entry keeps level 0.
            int missingRegistrationLevels = 0;
            for (Map<String, Integer> c : bitMissingRegistrationLevels)
                if (c.get("bit_offset") == bitOffset)
                {
                    missingRegistrationLevels = c.get("levels");
                    break;
                }

            this.bits.add(new YosysPortBit(bitOffset,
                                           types,
                                           connectedCells,
                                           missingRegistrationLevels));
        }

        // An empty location map means no known location and is stored as null.
        Map<String, Object> yosysLocation = ((Map<String, Object>) json.get("location"));
        if (!yosysLocation.isEmpty())
            this.location = new YosysLocation(yosysLocation, yosysBuildDir);
        else
            this.location = null;

        // Both flags true gives INOUT and one flag gives IN or OUT. With neither flag set, the
        // constructor throws a LintyException naming the port and module.
        boolean in = (boolean) json.get("in");
        boolean out = (boolean) json.get("out");
        if (in && out)
            this.direction = PortDirection.INOUT;
        else if (in)
            this.direction = PortDirection.IN;
        else if (out)
            this.direction = PortDirection.OUT;
        else
            throw new LintyException("Unknown port direction for " + this.name + " port in " + this.module.name() + " module.");
    }


    public String name()
    {
        return this.name;
    }

    public String shortName()
    {
        return this.shortName;
    }

    public PortDirection direction()
    {
        return this.direction;
    }

    @Override
    public YosysModule module()
    {
        return this.module;
    }

    @Override
    public @Nullable YosysLocation location()
    {
        return this.location;
    }


    public List<Integer> bitOffsets()
    {
        return this.bitOffsets;
    }

    public int startOffset()
    {
        return this.startOffset;
    }

    public int endOffset()
    {
        return this.endOffset;
    }

    public int width()
    {
        return this.width;
    }

    public boolean upto()
    {
        return this.upto;
    }

    /**
     * A single-bit port gives an empty string; otherwise, with start 0 and end 7, upto gives "0:7"
     * and the other order gives "7:0".
     */
    public String range()
    {
        if (this.width == 1)
            return "";
        if (this.upto)
            return this.startOffset + ":" + this.endOffset;
        else
            return this.endOffset + ":" + this.startOffset;
    }

    /**
     * Gathers the cells of every bit into one set, so cells that are equal as YosysCell objects
     * appear once.
     */
    public Set<YosysCell> connectedCells()
    {
        return this.bits.stream().map(YosysPortBit::connectedCells).flatMap(Collection::stream).collect(Collectors.toSet());
    }

    /**
     * True for any name containing "["; dimensions() uses the same test.
     */
    public boolean isMultiDimensions()
    {
        return this.name.contains("[");
    }

    /**
     * Returns the name from its first "[" onward, so "data[3][1]" gives "[3][1]". The lookahead
     * split keeps the bracket, and the limit of 2 keeps later brackets together.
     */
    public @Nullable String dimensions()
    {
        if (this.isMultiDimensions())
            return this.name.split("(?=\\[)", 2)[1];
        return null;
    }

    public List<YosysPortBit> bits()
    {
        return this.bits;
    }

    /**
     * Keys are missing registration levels and values are the bit offsets at that level; the
     * stored map itself is returned.
     */
    public Map<Integer, Set<Integer>> missingRegistrationBits()
    {
        return this.missingRegistrationBits;
    }
}
