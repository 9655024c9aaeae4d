/*
 * Lists enable polarities with text labels, and maps a label back to its constant.
 */
package com.briratec.yosys.helpers.enable;

import com.briratec.utils.LintyException;

public enum EnablePolarity {
    ACTIVE_HIGH("active-high"),
    ACTIVE_LOW("active-low"),
    UNDEFINED("undefined");


    private final String value;

    EnablePolarity(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Scans constants in declaration order and needs an exact, case-sensitive label match; any
     * other string, such as "high" or null, throws LintyException.
     */
    public static EnablePolarity fromValue(String value) {
        for (final EnablePolarity polarity : values()) {
            if (polarity.value().equals(value)) {
                return polarity;
            }
        }
        throw new LintyException("No enum constant for value: " + value);
    }

}
