/*
 * Distinguishes asynchronous from synchronous resets and converts their text labels back into
 * constants.
 */
package com.briratec.yosys.helpers.reset;

import com.briratec.utils.LintyException;

public enum ResetType {
    ASYNCHRONOUS("asynchronous"),
    SYNCHRONOUS("synchronous");

    private final String value;

    ResetType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Needs an exact, case-sensitive match such as "synchronous"; any other string, including
     * null, throws LintyException.
     */
    public static ResetType fromValue(String value) {
        for (final ResetType type : values()) {
            if (type.value().equals(value)) {
                return type;
            }
        }
        throw new LintyException("No enum constant for value: " + value);
    }

}
