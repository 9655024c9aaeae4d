/*
 * Wraps one JSON entry into a port and the ports connected to it, building each YosysPort from its
 * map with the same build directory. Both keys must be present, since their values are cast and
 * used directly.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.List;
import java.util.Map;

/**
 * A port together with the ports wired straight to it, with no logic in between.
 */
public class YosysConnectedPorts implements YosysObject {

    private final YosysPort port;
    private final List<YosysPort> connectedPorts;

    public YosysConnectedPorts(Map<String, Object> json, String yosysBuildDir) {
        this.port = new YosysPort((Map<String, Object>) json.get("port"), yosysBuildDir);
        // Keeps the order of the JSON array, and Stream.toList makes the list unmodifiable.
        this.connectedPorts = ((List<Map<String, Object>>) json.get("connected_ports")).stream()
                .map(p -> new YosysPort(p, yosysBuildDir)).toList();
    }

    public YosysPort port() {
        return port;
    }

    public List<YosysPort> connectedPorts() {
        return connectedPorts;
    }
}
