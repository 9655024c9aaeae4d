/*
 * Kinds of domain origin; each label equals its constant's name, so valueOf on a label returns
 * that constant.
 */
package com.briratec.yosys.objects;

public enum ClockOrResetOrEnableDomainOriginType {
    FLIP_FLOP_OUTPUT("FLIP_FLOP_OUTPUT"),
    TOP_LEVEL_PORT("TOP_LEVEL_PORT"),
    BLACKBOX_PORT("BLACKBOX_PORT"),
    CONSTANT("CONSTANT");

    private final String value;

    ClockOrResetOrEnableDomainOriginType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}
