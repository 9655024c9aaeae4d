/*
 * Read-only view of detected combinational loops that exposes their count and the list of loops.
 */
package com.briratec.sonar.plugins.bugfinder.objects;

import com.briratec.yosys.objects.YosysCombinationalLoop;

import java.util.List;

public interface CombinationalLoopsInterface {

    int size();

    List<YosysCombinationalLoop> combinationalLoops();
}
