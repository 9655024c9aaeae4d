/*
 * Builds unregistered-port issues and attaches the port's connected Yosys cells as secondary
 * locations. Output ports follow the single/multi-dimension split from Ports, with messages about
 * combinational paths. Input ports are reported only through createSingleDimensionPortIssues, one
 * issue per entry of missingRegistrationBits. createMultiDimensionPortIssues adds issues only when
 * outputPort is true.
 */
package com.briratec.sonar.plugins.hdl.checks.helpers;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.vhdl.checks.helpers.RangeUtils;
import com.briratec.yosys.objects.YosysCell;
import com.briratec.yosys.objects.YosysPort;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UnregisteredPorts {

  public static void createSingleDimensionPortIssues(HdlIssues issues, Set<YosysPort> ports, boolean outputPort) {
    if (outputPort) {
      for (YosysPort port : Ports.getSingleDimensionPorts(ports)) {
        issues.addPreciseIssue(port.location(), getSingleDimensionPortIssueMessageForOutputPort(port), getSingleDimensionPortSecondaryLocations(port));
      }
    } else {
      // Input ports are taken from the unfiltered set, so multi-dimension ports are also reported
      // here.
      for (YosysPort port : ports) {
        for (Map.Entry<Integer, Set<Integer>> entry : port.missingRegistrationBits().entrySet()) {
          // Each key is a count of missing registration levels and its value holds the affected
          // bits. For example, 2 mapped to {0,1,2} gives "missing 2 levels", "bit offsets" and the
          // RangeUtils ranges for those bits.
          String issueMessage = String.format(
            "'%s' input port is missing %d level%s of input registration for bit offset%s: %s.",
            port.name(),
            entry.getKey(),
            entry.getKey() > 1 ? "s" : "",
            entry.getValue().size() > 1 ? "s" : "",
            RangeUtils.getRangesStringFromIntegers(entry.getValue(), port.upto()));
          issues.addPreciseIssue(port.location(), issueMessage, getSingleDimensionPortSecondaryLocations(port));
        }
      }
    }
  }

  public static void createMultiDimensionPortIssues(HdlIssues issues, Set<YosysPort> ports, boolean outputPort) {
    if (outputPort) {
      for (Map.Entry<File, Map<String, List<YosysPort>>> entry : Ports.getMultiDimensionPorts(ports)) {
        for (Map.Entry<String, List<YosysPort>> port : entry.getValue().entrySet()) {
          issues.addPreciseIssue(port.getValue().get(0).location(), getMultiDimensionPortIssueMessageForOutputPort(port),
            getMultiDimensionPortSecondaryLocations(port));
        }
      }
    }
  }

  /**
   * An empty bitOffsets means the whole output is unregistered. Otherwise "partially" and the
   * offset ranges are added. A width of 1 drops the range suffix.
   */
  private static String getSingleDimensionPortIssueMessageForOutputPort(YosysPort port) {
    return String.format(
      "'%s%s' output port is %sunregistered.%s Update design to remove combinational elements from this output signal path.",
      port.name(),
      port.width() != 1 ? "(" + port.range() + ")" : "",
      port.bitOffsets().isEmpty() ? "" : "partially ",
      port.bitOffsets().isEmpty() ? "" : " Unregistered bit offsets: " + RangeUtils.getRangesStringFromIntegers(new HashSet<>(port.bitOffsets()), port.upto()) + "."
    );
  }

  /**
   * Cells without a location are skipped because a secondary location needs one. Order follows
   * connectedCells.
   */
  private static List<HdlIssueLocation> getSingleDimensionPortSecondaryLocations(YosysPort port) {
    List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
    for (YosysCell cell : port.connectedCells()) {
      if (cell.location() != null) {
        secondaryLocations.add(new HdlIssueLocation(
          cell.location(),
          "Connected cell: " + cell.beautifulType()));
      }
    }
    return secondaryLocations;
  }

  private static String getMultiDimensionPortIssueMessageForOutputPort(Map.Entry<String, List<YosysPort>> entry) {
    StringBuilder message = new StringBuilder().append(String.format(
      " '%s' output port is (partially) unregistered. ",
      entry.getKey()));

    List<YosysPort> dimensions = new ArrayList<>(entry.getValue());
    // Sorting by dimensions (nulls first), range, name and sorted offsets gives a repeatable
    // dimension order in the message.
    dimensions.sort(
      Comparator.comparing(YosysPort::dimensions, Comparator.nullsFirst(Comparator.naturalOrder()))
        .thenComparing(YosysPort::range)
        .thenComparing(YosysPort::name)
        .thenComparing(UnregisteredPorts::sortedBitOffsets, UnregisteredPorts::compareBitOffsets));

    for (YosysPort portDimension : dimensions) {
      message.append("Dimension: ").append(portDimension.dimensions()).append(portDimension.width() != 1 ? "(" + portDimension.range() + ")" : "")
        .append(" => Unregistered bit offsets: ").append(bitOffsetsLabel(portDimension))
        .append(". ");
    }

    message.append(" Update design to remove combinational elements from this output signal path.");
    return message.toString();
  }

  /**
   * An empty offset list means every bit of that dimension is unregistered.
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
   * Lexicographic comparison in which a shorter list sorts before any longer list it is a prefix
   * of.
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

  private static List<HdlIssueLocation> getMultiDimensionPortSecondaryLocations(Map.Entry<String, List<YosysPort>> entry) {
    // Cells from all dimensions are gathered into a set, dropping equal duplicates. They are then
    // sorted by type, name, file path, line and column. For equal type and name, cells without a
    // location sort first.
    List<YosysCell> cells = new ArrayList<>(entry.getValue().stream().map(YosysPort::connectedCells).flatMap(Collection::stream).collect(Collectors.toSet()));
    cells.sort(
      Comparator.comparing(YosysCell::beautifulType)
        .thenComparing(YosysCell::name)
        .thenComparing(
          c -> c.location() == null ? null : c.location().file().getPath(),
          Comparator.nullsFirst(Comparator.naturalOrder()))
        .thenComparingInt(c -> c.location() == null ? -1 : c.location().beginLine())
        .thenComparingInt(c -> c.location() == null ? -1 : c.location().beginColumn()));

    List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
    for (YosysCell cell : cells) {
      // Locationless cells take part in the sort above but are left out of the secondary
      // locations.
      if (cell.location() != null) {
        secondaryLocations.add(new HdlIssueLocation(
          cell.location(),
          "Connected cell: " + cell.beautifulType()));
      }
    }
    return secondaryLocations;
  }

}
