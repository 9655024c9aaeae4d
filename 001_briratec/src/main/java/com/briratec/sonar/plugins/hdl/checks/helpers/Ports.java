/*
 * Splits ports by dimensionality for the issue helpers. Single-dimension ports come back as a set.
 * Multi-dimension ports are grouped by source file and then by shortName, so all dimensions of one
 * port share a list.
 */
package com.briratec.sonar.plugins.hdl.checks.helpers;

import com.briratec.yosys.objects.YosysPort;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Ports {

  public static Set<YosysPort> getSingleDimensionPorts(Set<YosysPort> ports) {
    return ports.stream().filter(p -> !p.isMultiDimensions()).collect(Collectors.toSet());
  }

  public static Set<Map.Entry<File, Map<String, List<YosysPort>>>> getMultiDimensionPorts(Set<YosysPort> ports) {
    // Ports with the same shortName in different files land in separate groups.
    return ports.stream().filter(YosysPort::isMultiDimensions).collect(
      Collectors.groupingBy(p -> p.location().file(), Collectors.groupingBy(YosysPort::shortName)))
      .entrySet();
  }

}
