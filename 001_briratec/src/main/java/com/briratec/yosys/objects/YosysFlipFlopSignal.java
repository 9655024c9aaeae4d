package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.List;
import java.util.Map;

/**
 * One signal driven by a flip-flop output, with the public (user-declared) names it is known by.
 */
public class YosysFlipFlopSignal implements YosysObject {

    private final String name;
    private final List<String> publicNames;

    public YosysFlipFlopSignal(Map<String, Object> json) {
        this.name = (String) json.get("name");
        this.publicNames = List.copyOf((List<String>) json.get("public_names"));
    }

    public String name() {
        return name;
    }

    public List<String> publicNames() {
        return publicNames;
    }
}
