/*
 * Links a flip-flop's enable to its domain, built as a new YosysEnableDomain from the nested
 * "enable" map, and stores the polarity parsed by EnablePolarity.fromValue.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.enable.EnablePolarity;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysEnableDomainUsage implements YosysObject {

    private final YosysEnableDomain enableDomain;
    private final EnablePolarity polarity;

    /**
     * Reads the "enable" and "polarity" keys, like the reset usage reads "reset" and "polarity".
     */
    public YosysEnableDomainUsage(Map<String, Object> json, String yosysBuildDir) {
        // A new domain object is built for each usage, so two usages of one enable hold separate
        // instances.
        this.enableDomain = new YosysEnableDomain((Map<String, Object>) json.get("enable"), yosysBuildDir);
        this.polarity = EnablePolarity.fromValue((String) json.get("polarity"));
    }

    public YosysEnableDomain enableDomain() {
        return enableDomain;
    }

    public EnablePolarity polarity() {
        return polarity;
    }
}
