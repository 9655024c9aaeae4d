/*
 * Reads the counters of the "design" map into integer fields once, at construction. Each plain
 * counter is taken as a Number and narrowed to int by count. The flip-flop count is derived by
 * summing the per-type cell counts whose type name matches FLIP_FLOP_TYPE, and nonFlipFlopCells
 * subtracts that sum from the total cell count.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Design statistics from the "design" object of Yosys' "stat -json" output.
 */
public class YosysCustomMetrics implements YosysObject {

    /**
     * Yosys flip-flop cell types: $dff, $adffe, $sdffce, $dffsr, $aldff, $ff, $_DFF_P_, $_SDFFE_PP0P_...
     */
    private static final Pattern FLIP_FLOP_TYPE = Pattern.compile("^\\$_?((a|al|s)?dff|ff)", Pattern.CASE_INSENSITIVE);

    private final Integer publicWires;
    private final Integer publicWireBits;
    private final Integer wires;
    private final Integer wireBits;
    private final Integer memories;
    private final Integer memoryBits;
    private final Integer cells;
    private final Integer flipFlopCells;

    public YosysCustomMetrics(Map<String, Object> json) {
        Map<String, Object> design = (Map<String, Object>) json.get("design");
        this.publicWires = count(design, "num_pub_wires");
        this.publicWireBits = count(design, "num_pub_wire_bits");
        this.wires = count(design, "num_wires");
        this.wireBits = count(design, "num_wire_bits");
        this.memories = count(design, "num_memories");
        this.memoryBits = count(design, "num_memory_bits");
        this.cells = count(design, "num_cells");
        int flipFlops = 0;
        for (Map.Entry<String, Object> type : ((Map<String, Object>) design.get("num_cells_by_type")).entrySet()) {
            // find on the anchored pattern matches a prefix, so "$adffe" and "$_SDFFE_PP0P_" count
            // while "$and" does not. For example, {"$dff": 4, "$adffe": 2, "$and": 7} gives 6.
            if (FLIP_FLOP_TYPE.matcher(type.getKey()).find()) {
                flipFlops += ((Number) type.getValue()).intValue();
            }
        }
        this.flipFlopCells = flipFlops;
    }

    /**
     * Every key must be present: a missing one is cast to a null Number and fails on intValue.
     * Fractional values are truncated.
     */
    private static Integer count(Map<String, Object> design, String key) {
        return ((Number) design.get(key)).intValue();
    }

    public Integer publicWires() {
        return publicWires;
    }

    public Integer publicWireBits() {
        return publicWireBits;
    }

    public Integer wires() {
        return wires;
    }

    public Integer wireBits() {
        return wireBits;
    }

    public Integer memories() {
        return memories;
    }

    public Integer memoryBits() {
        return memoryBits;
    }

    public Integer cells() {
        return cells;
    }

    public Integer flipFlopCells() {
        return flipFlopCells;
    }

    /**
     * Computed on each call; for example, 20 cells of which 6 are flip-flops gives 14.
     */
    public Integer nonFlipFlopCells() {
        return cells - flipFlopCells;
    }
}
