package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One row of the FSM transition table. Position i of controlIn is the value required on input
 * signal group i: 0 or 1, any other value meaning "don't care".
 */
public class YosysFsmTransition implements YosysObject {

    private final String from;
    private final String to;
    private final int[] controlIn;

    public YosysFsmTransition(Map<String, Object> json) {
        this.from = (String) json.get("from");
        this.to = (String) json.get("to");
        this.controlIn = ((List<Integer>) json.get("control_in")).stream().mapToInt(Integer::intValue).toArray();
    }

    public String from() {
        return from;
    }

    public String to() {
        return to;
    }

    public int[] controlIn() {
        return controlIn;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        return o instanceof YosysFsmTransition t && t.from.equals(from) && t.to.equals(to) && Arrays.equals(t.controlIn, controlIn);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * from.hashCode() + to.hashCode()) + Arrays.hashCode(controlIn);
    }
}
