/*
 * Clock-domain crossings, offered as a flat list, as groups keyed by origin and target domain, and
 * as a count.
 */
package com.briratec.sonar.plugins.bugfinder.objects.clockdomain;

import com.briratec.yosys.objects.YosysCDC;

import java.util.List;
import java.util.Map;

public interface CDCsInterface {

    List<YosysCDC> asList();

    /**
     * CDCs grouped by "origin domain;target domain".
     */
    Map<String, List<YosysCDC>> asMap();

    int size();
}
