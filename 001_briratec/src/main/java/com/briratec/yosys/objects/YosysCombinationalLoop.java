/*
 * Holds an integer id and the YosysSignal built from the nested "signal" map, both taken from one
 * JSON map; a missing "id" makes the int cast throw.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysCombinationalLoop implements YosysObject {

    private final int id;
    private final YosysSignal signal;

    public YosysCombinationalLoop(Map<String, Object> json, String yosysBuildDir) {
        this.id = (int) json.get("id");
        this.signal = new YosysSignal((Map<String, Object>) json.get("signal"), yosysBuildDir);
    }

    public int id() {
        return id;
    }

    public YosysSignal signal() {
        return signal;
    }

}
