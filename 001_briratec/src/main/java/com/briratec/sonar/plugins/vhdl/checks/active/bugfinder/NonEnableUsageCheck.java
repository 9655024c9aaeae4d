/*
 * Reports places where simple enable signals are used in some way other than as an enable.
 * setEnables stores all simple enables. For each enable, retrieveIssues keeps the usages whose
 * first token isSynthesized() and for which isEnableWayUsage() is false, and raises an issue at
 * each one. Every issue lists the enable's declaration and all of its Yosys enable usages as
 * secondary locations, so the reader also sees where the signal does act as an enable. setEnables
 * must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssue;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.EnableUsage;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.SimpleEnable;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1046")
public class NonEnableUsageCheck extends VhdlCrossFileBugFinderCheck implements BugFinderEnablesAwareVisitor {

    /**
     * Null until setEnables is called.
     */
    private Set<SimpleEnable> enables;

    @Override
    public void setEnables(EnablesInterface enables) {
        this.enables = ((Enables) enables).allSimpleEnables();
    }

    @Override
    public final void retrieveIssues() {
        for (SimpleEnable enable : enables) {
            issues().addPreciseIssues(
                    enable.usage()
                            .stream()
                            .filter(usage -> ((VhdlInternalSyntaxToken) usage.tree().firstToken()).isSynthesized()) // filter in-line generated conditions from usages
                            .filter(u -> !u.isEnableWayUsage())
                            .map(usage -> {
                                // A new list is built for each offending usage, with the
                                // declaration first and the enable usages after it.
                                List<HdlIssueLocation> secondaryLocations = new ArrayList<>();

                                secondaryLocations.add(new HdlIssueLocation(enable.file(), enable.tree(), "Enable signal"));
                                // This inner stream rescans the enable's whole usage set and
                                // applies no synthesized-token filter. For an enable with n
                                // usages, each issue therefore costs n more isYosysEnableUsage
                                // checks.
                                secondaryLocations.addAll(enable.usage()
                                        .stream()
                                        .filter(EnableUsage::isYosysEnableUsage)
                                        .map(u -> new HdlIssueLocation(u.file(), u.tree(), "Usage as enable"))
                                        .toList()
                                );

                                // The enable name goes into the message, so an enable named en
                                // gives "...of the 'en' enable signal."
                                return new PreciseIssue(
                                        this,
                                        new HdlIssueLocation(usage.file(), usage.tree(), "Remove this non-enable usage of the '" + enable.name() + "' enable signal."),
                                        secondaryLocations
                                );
                            })
                            .collect(Collectors.toSet())
            );
        }
    }
}
