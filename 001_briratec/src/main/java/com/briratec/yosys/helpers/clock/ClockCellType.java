package com.briratec.yosys.helpers.clock;

/**
 * Kind of cell a clock drives.
 */
public enum ClockCellType {
    FLIP_FLOP("flip-flop"),
    MEMORY("memory");

    private final String value;

    ClockCellType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Anything but "memory" is a flip-flop.
     */
    public static ClockCellType fromValue(String value) {
        return MEMORY.value.equals(value) ? MEMORY : FLIP_FLOP;
    }
}
