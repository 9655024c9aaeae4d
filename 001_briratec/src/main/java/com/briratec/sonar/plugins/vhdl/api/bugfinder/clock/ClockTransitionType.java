/*
 * Lists the kinds of clock-edge test a condition can use, each with a lowercase text value;
 * UNDEFINED covers everything else.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.clock;

public enum ClockTransitionType {
    EDGE("edge"),
    NOT_STABLE("not_stable"),
    EVENT("event"),
    UNDEFINED("undefined");

    private final String value;

    ClockTransitionType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
