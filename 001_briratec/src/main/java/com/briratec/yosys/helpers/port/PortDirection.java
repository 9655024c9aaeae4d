/*
 * Lists port directions in, out and inout, each holding its lower-case text label.
 */
package com.briratec.yosys.helpers.port;

public enum PortDirection {
    IN("in"),
    OUT("out"),
    INOUT("inout");

    private final String value;

    PortDirection(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
