/*
 * Builds unconnected-port issues from Yosys port data, using Ports to split the input. Each
 * single-dimension port gets its own issue. Each multi-dimension group (file plus shortName) gets
 * one issue, placed at its first port's location, that lists every dimension in sorted order.
 * portType is inserted verbatim into the wording.
 */
package com.briratec.sonar.plugins.hdl.checks.helpers;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.vhdl.checks.helpers.RangeUtils;
import com.briratec.yosys.objects.YosysPort;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnconnectedPorts {

  public static void createSingleDimensionPortIssues(HdlIssues issues, Set<YosysPort> ports, String portType) {
    for (YosysPort port : Ports.getSingleDimensionPorts(ports)) {
      issues.addPreciseIssue(port.location(), getSingleDimensionPortIssueMessage(port, portType));
    }
  }

  public static void createMultiDimensionPortIssues(HdlIssues issues, Set<YosysPort> ports, String portType) {
    for (Map.Entry<File, Map<String, List<YosysPort>>> entry : Ports.getMultiDimensionPorts(ports)) {
      for (Map.Entry<String, List<YosysPort>> port : entry.getValue().entrySet()) {
        issues.addPreciseIssue(port.getValue().get(0).location(), getMultiDimensionPortIssueMessage(port, portType));
      }
    }
  }

  private static String getSingleDimensionPortIssueMessage(YosysPort port, String portType) {
    // An empty bitOffsets reads as fully unconnected. Otherwise "partially" is added and the
    // offsets are compressed into ranges by RangeUtils according to upto. A width of 1 drops the
    // range suffix.
    return String.format(
      "%s%s %s port is %sunconnected.%s Update design to remove this unconnected %s port.",
      port.name(),
      port.width() != 1 ? "(" + port.range() + ")" : "",
      portType,
      port.bitOffsets().isEmpty() ? "" : "partially ",
      port.bitOffsets().isEmpty() ? "" : " Unconnected bit offsets: " + RangeUtils.getRangesStringFromIntegers(new HashSet<>(port.bitOffsets()), port.upto()) + ".",
      portType
    );
  }

  private static String getMultiDimensionPortIssueMessage(Map.Entry<String, List<YosysPort>> entry, String portType) {
    StringBuilder message = new StringBuilder()
      .append(entry.getKey()).append(" ").append(portType).append(" port is (partially) unconnected. ");

    List<YosysPort> dimensions = new ArrayList<>(entry.getValue());
    // Sorting by dimensions (nulls first), then range, name and sorted offsets puts the listed
    // dimensions in a repeatable order instead of the grouping's list order.
    dimensions.sort(
      Comparator.comparing(YosysPort::dimensions, Comparator.nullsFirst(Comparator.naturalOrder()))
        .thenComparing(YosysPort::range)
        .thenComparing(YosysPort::name)
        .thenComparing(UnconnectedPorts::sortedBitOffsets, UnconnectedPorts::compareBitOffsets));

    for (YosysPort portDimension : dimensions) {
      message.append("Dimension: ").append(portDimension.dimensions()).append(portDimension.width() != 1 ? "(" + portDimension.range() + ")" : "")
        .append(" => Unconnected bit offsets: ").append(bitOffsetsLabel(portDimension))
        .append(". ");
    }

    message.append("Update design to remove this unconnected ").append(portType).append(" port.");
    return message.toString();
  }

  /**
   * An empty offset list means every bit of that dimension is unconnected.
   */
  private static String bitOffsetsLabel(YosysPort port) {
    if (port.bitOffsets().isEmpty()) {
      return "all";
    }
    return RangeUtils.getRangesStringFromIntegers(new HashSet<>(port.bitOffsets()), port.upto());
  }

  private static List<Integer> sortedBitOffsets(YosysPort port) {
    return port.bitOffsets().stream().sorted().toList();
  }

  /**
   * Compares lexicographically: [1,3] sorts before [1,4], and [1] before [1,2] because the shorter
   * prefix sorts first.
   */
  private static int compareBitOffsets(List<Integer> left, List<Integer> right) {
    int length = Math.min(left.size(), right.size());
    for (int i = 0; i < length; i++) {
      int comparison = Integer.compare(left.get(i), right.get(i));
      if (comparison != 0) {
        return comparison;
      }
    }
    return Integer.compare(left.size(), right.size());
  }

}
