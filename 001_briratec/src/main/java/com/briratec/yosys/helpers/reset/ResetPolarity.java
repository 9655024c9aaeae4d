/*
 * Lists reset polarities with text labels, and maps a label back to its constant.
 */
package com.briratec.yosys.helpers.reset;

import com.briratec.utils.LintyException;

public enum ResetPolarity {
    ACTIVE_HIGH("active-high"),
    ACTIVE_LOW("active-low"),
    UNDEFINED("undefined");


    private final String value;

    ResetPolarity(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the label exactly against each constant in turn; anything else, null included,
     * throws LintyException rather than returning UNDEFINED.
     */
    public static ResetPolarity fromValue(String value) {
        for (final ResetPolarity polarity : values()) {
            if (polarity.value().equals(value)) {
                return polarity;
            }
        }
        throw new LintyException("No enum constant for value: " + value);
    }

}
