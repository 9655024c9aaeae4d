/*
 * Reports every located flip-flop of each active-high reset domain, asking for an active-low reset
 * instead. setResetDomains must run before retrieveIssues, which reads the injected domains and
 * attaches each domain's origin locations as the issue flow.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1036")
public class ResetActiveLowCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor {
	private ResetDomains resetDomains;

	@Override
	public void setResetDomains(ResetDomainsInterface resetDomains) {
		// The cast needs the concrete ResetDomains type; any other implementation fails with
		// ClassCastException.
		this.resetDomains = (ResetDomains)resetDomains;
	}

	@Override
	public final void retrieveIssues() {
		// The set visits each domain once, in no defined order.
		Set<YosysResetDomain> withActiveHighResets = resetDomains.allResetDomains().stream()
				.filter(YosysResetDomain::activeHigh)
				.collect(Collectors.toSet());

		for (YosysResetDomain domain : withActiveHighResets) {
			for (YosysFlipFlop flipFlop : domain.activeHighFFs()) {
				// Flip-flops without a location cannot carry a precise issue and are skipped.
				if (flipFlop.location() == null) {
					continue;
				}

				this.issues().addPreciseIssueWithFlows(
						flipFlop.location(),
						String.format("Replace active-high reset with active-low reset%s.", domain.location() != null ? (" for reset domain: " + domain.name()) : ""),
						List.of(this.resetDomains.clockAndResetDomainUtils().originLocations(domain))
				);
			}
		}
	}
}
