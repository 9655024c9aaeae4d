/*
 * Reports each reset domain crossing as one issue. setRDCs must inject the crossings before
 * retrieveIssues runs, since the field starts null. retrieveIssues walks the crossing list. For
 * each crossing it builds a message from three names: the target flip-flop's clock domain, the
 * target's reset domain and the origin's clock domain. It anchors the issue on the target
 * flip-flop and attaches two flows. The first follows the reset from its origins to the origin
 * clock domain usage. The second goes from the target clock domain usage to the flip-flop.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.RDCsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderRDCsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.RDCs;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.yosys.objects.YosysRDC;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1022")
public class ListResetDomainCrossingsCheck extends HdlCrossFileBugFinderCheck implements BugFinderRDCsAwareVisitor {

    @RuleProperty(key = "exclusions", description = "Comma-separated list of reset domain crossings to exclude. "
            + "These crossings will not be checked against this rule and will not appear in the RDC report. "
            + "Syntax: <origin_clock_domain><+ or - for rising or falling>|<target_clock_domain><+ or ->. "
            + "Example: clk1+|clk2+,clk_a-|clk_b+", defaultValue = "")
    public String exclusions = "";

    private RDCs rdcs;

    @Override
    public void setRDCs(RDCsInterface rdcs) {
        // The cast assumes the injected object is the HDL RDCs implementation; any other
        // RDCsInterface implementation makes this line throw ClassCastException.
        this.rdcs = (RDCs)rdcs;
    }

    @Override
    public final void retrieveIssues() {
        for (YosysRDC rdc : rdcs.asList()) {
           String message = String.format("Review reset domain crossing between flip-flop in '%s' clock domain and '%s' reset in '%s' clock domain.", //NOSONAR
                   rdc.target().clockDomainUsage().clockDomain().name(),
                   rdc.target().resetDomainUsage().resetDomain().name(),
                   rdc.origin().clockDomainUsage().clockDomain().name());

           HdlIssueLocation primaryLocation = rdcs.dcUtils().flipFlopToIssueLocation(rdc.target().location(), "Flip-flop");
           primaryLocation.setMessage(message);

           List<HdlIssueLocation> reset = new ArrayList<>();
           // The reset flow lists the reset domain's origin locations first and the origin clock
           // domain usage, labelled Reset, last.
           reset.addAll(rdcs.clockAndResetDomainUtils().originLocations(rdc.target().resetDomainUsage().resetDomain()));
           reset.add(rdcs.dcUtils().clockDomainUsageToIssueLocation(rdc.origin().clockDomainUsage(), "Reset"));

           List<HdlIssueLocation> flipFlop = new ArrayList<>();
           // The second flow ends on the same flip-flop location as the primary location, but with
           // its own label.
           flipFlop.add(rdcs.dcUtils().clockDomainUsageToIssueLocation(rdc.target().clockDomainUsage(), "Flip-flop"));
           flipFlop.add(rdcs.dcUtils().flipFlopToIssueLocation(rdc.target().location(), "Flip-flop location"));

           List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();
           flows.add(reset);
           flows.add(flipFlop);

           issues().addPreciseIssueWithFlows(primaryLocation, flows);
        }
    }

}
