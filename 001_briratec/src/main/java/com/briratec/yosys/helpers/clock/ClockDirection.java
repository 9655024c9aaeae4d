/*
 * Lists the two clock edges, each paired with its lower-case text label.
 */
package com.briratec.yosys.helpers.clock;

public enum ClockDirection {
    RISING("rising"),
    FALLING("falling");

    private final String value;

    ClockDirection(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}
