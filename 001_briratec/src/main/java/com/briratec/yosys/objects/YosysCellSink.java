/*
 * Ties a bit index and a port name to the YosysCell it refers to, all read from one JSON map, with
 * the cell built from the nested "cell" map.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysCellSink implements YosysObject {

    private final int bit;
    private final YosysCell cell;
    private final String port;

    public YosysCellSink(Map<String, Object> json, String yosysBuildDir) {
        this.bit = (int) json.get("bit");
        this.cell = new YosysCell((Map<String, Object>) json.get("cell"), yosysBuildDir);
        this.port = (String) json.get("port");
    }

    public int bit() {
        return bit;
    }

    public YosysCell cell() {
        return cell;
    }

    public String port() {
        return port;
    }

}
