/*
 * Lists kinds of synthesized design object and finds one by its label through a map built in
 * advance.
 */
package com.briratec.yosys.helpers.synthesized;

import java.util.HashMap;
import java.util.Map;

public enum SynthesizedObjectType {
    PROCESS("process"),
    ENTITY("entity"),
    ARCHITECTURE("architecture"),
    BLOCK("block"),
    MODULE("module");

    private static final Map<String, SynthesizedObjectType> lookup = new HashMap<>();

    private final String value;

    static {
        // Runs once at class load, after the constants exist, so get needs no scan over values().
        for (SynthesizedObjectType t : values()) {
            lookup.put(t.value(), t);
        }
    }

    SynthesizedObjectType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * An unknown label, such as "Module" with a capital letter, yields null instead of throwing.
     */
    public static SynthesizedObjectType get(String value) {
        return lookup.get(value);
    }
}
