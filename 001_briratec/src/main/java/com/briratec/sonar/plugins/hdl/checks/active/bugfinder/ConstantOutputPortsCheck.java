/*
 * Reports output ports the analysis found to be constant, either wholly or at some bit offsets.
 * The ports and the top module name arrive through setters, and both must be set before
 * retrieveIssues. Every port first passes isReportable, which admits partially constant ports only
 * in the top module and only while topPartiallyConstant is true. Single-dimension ports get one
 * issue each. Multi-dimension ports are grouped by file and short name, their dimensions are
 * sorted, and one combined issue per name is raised at the first sorted dimension's location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderConstantOutputPortsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.Ports;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleNameAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.RangeUtils;
import com.briratec.yosys.objects.YosysPort;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * <p>Constant output ports in an HDL design occur when a port is consistently assigned a specific value throughout the design.</p>
 * <p>To avoid constant output ports, it is recommended to remove them from the design.</p>
 * <p>Partially constant output ports are only reported at top level.</p>
 */
@Rule(
        key = "HDL1010"
)
public class ConstantOutputPortsCheck extends HdlCrossFileBugFinderCheck implements BugFinderConstantOutputPortsAwareVisitor,
        TopModuleNameAwareVisitor {

    /**
     * By default, partially constant ports of the top module are reported.
     */
    private static final boolean TOP_PARTIALLY_CONSTANT = true;

    /**
     * The default value is built by string concatenation and yields "true"; the rule engine may
     * replace the field value.
     */
    @RuleProperty(
            key = "topPartiallyConstant",
            description = "Set to 'true' to check partially constant output at top level, set to 'false' otherwise",
            type = "BOOLEAN",
            defaultValue = "" + TOP_PARTIALLY_CONSTANT
    )
    private boolean topPartiallyConstant = TOP_PARTIALLY_CONSTANT;

    /**
     * An empty bitOffsets list marks a fully constant port; a non-empty list gives the constant
     * bits, and the messages then call the port partially constant.
     */
    private Set<YosysPort> constantOutputPorts;
    /**
     * Compared with each port's module name to tell top-level ports apart.
     */
    private String topModuleName;

    @Override
    public void setConstantOutputPorts(final Set<YosysPort> constantOutputPorts) {
        this.constantOutputPorts = constantOutputPorts;
    }

    @Override
    public void setTopModuleName(final String topModuleName) {
        this.topModuleName = topModuleName;
    }

    @Override
    public final void retrieveIssues() {
        // The ports come from a collected Set, so issue order is not fixed. Worked example: a
        // width-1 port q with no offsets gets no range suffix and yields "q output port is
        // constant. Update design to remove this constant output port."
        for (YosysPort port: getSingleDimensionPorts(constantOutputPorts)) {
            issues().addPreciseIssue(
                    port.location(),
                    port.name()
                            + (port.width() != 1 ? ("(" + port.range() + ")"): "")
                            + " output port is " + (port.bitOffsets().isEmpty() ? "" : "partially ") + "constant."
                            + (port.bitOffsets().isEmpty()
                            ? ""
                            :  " Constant bit offsets: " + RangeUtils.getRangesStringFromIntegers(new HashSet<>(port.bitOffsets()), port.upto()) + ".")
                            + " Update design to remove this constant output port.");
        }
        // Each entry is one file holding a map from short name to that port's dimensions; one
        // message is built per name.
        for (Map.Entry<File, Map<String, List<YosysPort>>> entry: getMultiDimensionPorts(constantOutputPorts)) {
            for (Map.Entry<String, List<YosysPort>> port: entry.getValue().entrySet()) {
                StringBuilder message = new StringBuilder(port.getKey()).append(" output port is (partially) constant. ");
                for (YosysPort portDimension: port.getValue()) {
                    // "all" stands for a dimension whose bitOffsets list is empty, meaning every
                    // bit is constant.
                    String bitOffsets = "all";
                    if (!portDimension.bitOffsets().isEmpty()) {
                        // The offsets are copied into a HashSet, so duplicates are dropped before
                        // they are turned into range text.
                        bitOffsets = RangeUtils.getRangesStringFromIntegers(new HashSet<>(portDimension.bitOffsets()), portDimension.upto());
                    }
                    message.append("Dimension: ")
                            .append(portDimension.dimensions())
                            .append(portDimension.width() != 1 ? ("(" + portDimension.range() + ")") : "")
                            .append(" => Constant bit offsets: ")
                            .append(bitOffsets)
                            .append(". ");
                }
                message.append("Update design to remove this constant output port.");
                // Each list holds at least one port, because a list is only created when a port is
                // added. After sorting, index 0 is the dimension that sorts first.
                issues().addPreciseIssue(port.getValue().get(0).location(), message.toString());
            }
        }
    }

    private Set<YosysPort> getSingleDimensionPorts(final Set<YosysPort> ports) {
        return Ports.getSingleDimensionPorts(ports).stream().filter(this::isReportable).collect(Collectors.toSet());
    }

    private Set<Map.Entry<File, Map<String, List<YosysPort>>>> getMultiDimensionPorts(final Set<YosysPort> ports) {
        // The TreeMap keys on File, which is Comparable by path, and the inner TreeMap keys on
        // short name. Issues for multi-dimension ports therefore come out in path-then-name order.
        Map<File, Map<String, List<YosysPort>>> byFile = new TreeMap<>();
        ports.stream()
                .filter(YosysPort::isMultiDimensions)
                .filter(this::isReportable)
                .forEach(port -> byFile
                        .computeIfAbsent(port.location().file(), file -> new TreeMap<>())
                        .computeIfAbsent(port.shortName(), name -> new ArrayList<>())
                        .add(port));
        // replaceAll swaps each list for a sorted copy; the map keys are left untouched.
        byFile.values().forEach(byName -> byName.replaceAll((name, dimensions) -> sortedDimensions(dimensions)));
        return byFile.entrySet();
    }

    private static List<YosysPort> sortedDimensions(final List<YosysPort> dimensions) {
        List<YosysPort> sorted = new ArrayList<>(dimensions);
        // Dimensions may be null, and null sorts first. Ties are broken by range and then by full
        // name, which gives a stable listing order within each message.
        sorted.sort(Comparator
                .comparing(YosysPort::dimensions, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(YosysPort::range)
                .thenComparing(YosysPort::name));
        return sorted;
    }

    /**
     * This filter applies to ports of every module. topModuleName must be set
     * before retrieveIssues, or equals throws.
     */
    private boolean isReportable(final YosysPort port) {
        // For the top module, fully constant ports always pass, while partial ones pass only when
        // the flag is true. For example, with the flag false, a top port with offsets [3] is
        // dropped.
        if (topModuleName.equals(port.module().name())) {
            return topPartiallyConstant || port.bitOffsets().isEmpty();
        }
        // Other entity than top-level can only report full constant bus.
        return port.bitOffsets().isEmpty();
    }
}
