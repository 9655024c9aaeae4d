/*
 * Raises one issue per signal that takes part in at least one combinational loop. The loops come
 * from the CombinationalLoops object passed to the setter, which must run before retrieveIssues.
 * Loops are grouped by their signal, so several loops through the same signal yield a single issue
 * at that signal's location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.CombinationalLoopsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderCombinationalLoopsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.combinationalloop.CombinationalLoops;
import com.briratec.yosys.objects.YosysCombinationalLoop;
import com.briratec.yosys.objects.YosysSignal;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

/**
 * <p>Combinational loops occur when the output of a signal depends on itself in a combinatorial manner.</p>
 * <p>Combinational loops should be avoided whenever possible.</p>
 */
@Rule(
        key = "HDL1003"
)
public class CombinationalLoopsCheck extends HdlCrossFileBugFinderCheck implements
        BugFinderCombinationalLoopsAwareVisitor {

    private CombinationalLoops combinationalLoops;

    @Override
    public void setCombinationalLoops(final CombinationalLoopsInterface combinationalLoops) {
        // The cast accepts only the CombinationalLoops implementation of the interface.
        this.combinationalLoops = (CombinationalLoops)combinationalLoops;
    }

    @Override
    public final void retrieveIssues() {
        // Grouping relies on YosysSignal equality. For example, three loops on signal a and one on
        // signal b give two issues. The iteration order of the grouped map is unspecified, so the
        // order of issues is not fixed.
        for (Map.Entry<YosysSignal, List<YosysCombinationalLoop>> loopsBySignal
                : combinationalLoops.combinationalLoops().stream()
                .collect(Collectors.groupingBy(YosysCombinationalLoop::signal)).entrySet()) {
            // Only the signal name is quoted; the grouped loop list serves purely to deduplicate
            // signals.
            String message = String.format("'%s' signal is involved in combinational loops. Remove the related loops.",
                loopsBySignal.getKey().name());
            issues().addPreciseIssue(loopsBySignal.getKey().location(), message);
        }
    }
}
