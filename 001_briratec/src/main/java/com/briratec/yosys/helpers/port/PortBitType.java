/*
 * Names the two kinds of port bit, reset and enable, with text labels.
 */
package com.briratec.yosys.helpers.port;

public enum PortBitType {
    RESET("reset"),
    ENABLE("enable");

    private final String value;

    PortBitType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}
