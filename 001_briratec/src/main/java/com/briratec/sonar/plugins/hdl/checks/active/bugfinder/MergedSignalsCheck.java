/*
 * Reports signals that synthesis merged with other signals. setAliases supplies the set before
 * retrieveIssues runs. A signal gets one issue at its own location if it has a location, has at
 * least one alias and is not a lone direct output connection. The message lists the sorted alias
 * names and the instance path. Each alias that has a location adds a secondary location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "HDL1052")
public class MergedSignalsCheck extends HdlCrossFileBugFinderCheck implements BugFinderAliasesAwareVisitor {

    private Set<YosysSignal> aliases;

    @Override
    public void setAliases(Set<YosysSignal> aliases) {
        this.aliases = aliases;
    }

    @Override
    public final void retrieveIssues() {
        for (YosysSignal signal : this.aliases) {
            // Without a location there is nothing to anchor the issue on, and with no aliases
            // there is nothing to report.
            if (signal.location() == null || signal.aliases().isEmpty() || directOutputAlias(signal)) {
                continue;
            }

            issues().addPreciseIssue(signal.location(), String.format("This signal is merged with %s during synthesis in instance '%s'.",
                    names(signal.aliases()), signal.instancePath()),
                    signal.aliases().stream()
                    .filter(alias -> alias.location() != null)
                    .sorted(Comparator.comparing(YosysSignal::name))
                    .map(alias -> new HdlIssueLocation(alias.location(), "Merged signal: " + alias.name()))
                    .toList());
        }
    }

    static boolean directOutputAlias(YosysSignal signal) {
        // A single alias whose output-port status differs from the signal's is treated as a direct output connection.
        if (signal.aliases().size() != 1) {
            return false;
        }

        // A non-output signal whose one alias is an output port gives true and is skipped. If both
        // are output ports, or neither is, the result is false and the signal is reported.
        return signal.outputPort() != signal.aliases().get(0).outputPort();
    }

    private static String names(List<YosysSignal> aliases) {
        List<String> names = aliases.stream()
                .map(signal -> "'" + signal.name() + "'")
                .sorted()
                .toList();
        if (names.size() == 1) {
            return names.get(0);
        }

        // Aliases b, a and c give "'a', 'b' and 'c'"; a single alias gives just "'a'".
        // retrieveIssues never passes an empty list here, because it skips signals without
        // aliases.
        return String.join(", ", names.subList(0, names.size() - 1)) + " and " + names.get(names.size() - 1);
    }

}
