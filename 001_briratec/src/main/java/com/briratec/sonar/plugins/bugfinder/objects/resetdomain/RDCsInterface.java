/*
 * Reset-domain crossings, offered as a flat list, as groups keyed by origin and target domain, and
 * as a count, together with two domain helper objects.
 */
package com.briratec.sonar.plugins.bugfinder.objects.resetdomain;

import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.hdl.logiccircuit.DCUtils;
import com.briratec.yosys.objects.YosysRDC;

import java.util.List;
import java.util.Map;

public interface RDCsInterface {

    List<YosysRDC> asList();

    /**
     * RDCs grouped by "origin domain;target domain".
     */
    Map<String, List<YosysRDC>> asMap();

    int size();

    /**
     * The helpers come back from the same object as the crossings, so a visitor given only this
     * object through setRDCs can still reach them.
     */
    DCUtils dcUtils();

    ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils();
}
