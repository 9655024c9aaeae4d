/*
 * Wraps the design's clock domains, sorted once at construction, together with an optional clock
 * management module and the domain utilities. A domain can be used on the rising edge, the falling
 * edge or both. size counts each used edge, and flows builds one location flow per used edge in
 * the same domain order, so the two match.
 */
package com.briratec.sonar.plugins.hdl.clock;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockManagementModule;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class ClockDomains implements ClockDomainsInterface {

  private final List<YosysClockDomain> clockDomains;
  @Nullable
  private final YosysClockManagementModule clockManagementModule;
  private final ClockAndResetAndEnableDomainUtils domainUtils;

  public ClockDomains(Set<YosysClockDomain> allClockDomains, @Nullable YosysClockManagementModule clockManagementModule, ClockAndResetAndEnableDomainUtils domainUtils) {
    this.clockManagementModule = clockManagementModule;
    this.domainUtils = domainUtils;
    this.clockDomains = sortedClockDomains(allClockDomains);
  }

  public List<YosysClockDomain> clockDomains() {
    return clockDomains;
  }

  /**
   * A domain used on both edges counts twice, so three domains with one of them dual-edge give 4.
   */
  public int size() {
    int count = 0;
    for (YosysClockDomain domain : clockDomains) {
      if (domain.rising()) {
        count++;
      }
      if (domain.falling()) {
        count++;
      }
    }
    return count;
  }

  @Nullable
  public YosysClockManagementModule clockManagementModule() {
    return clockManagementModule;
  }

  /**
   * For each domain, the rising flow is added before the falling one, and every flow ends at
   * mainIssueLocation.
   */
  public List<List<? extends IssueLocationInterface>> flows(HdlIssueLocation mainIssueLocation) {
    List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();

    for (YosysClockDomain clockDomain : clockDomains) {
      if (clockDomain.rising()) {
        flows.add(flow(clockDomain, mainIssueLocation, ClockDirection.RISING));
      }
      if (clockDomain.falling()) {
        flows.add(flow(clockDomain, mainIssueLocation, ClockDirection.FALLING));
      }
    }

    return flows;
  }

  /**
   * Starts from the domain's origin locations and appends the usage location with its edge label
   * capitalized; for example, a value of "falling" gives "Falling usage". The value must be
   * non-empty, since substring(0, 1) throws otherwise.
   */
  public List<? extends IssueLocationInterface> flow(YosysClockDomain clockDomain, HdlIssueLocation location, ClockDirection direction) {
    List<HdlIssueLocation> flow = new ArrayList<>(domainUtils.originLocations(clockDomain));

    flow.add(new HdlIssueLocation(location, direction.value().substring(0, 1).toUpperCase() + direction.value().substring(1) + " usage"));

    return flow;
  }

  public ClockAndResetAndEnableDomainUtils domainUtils() {
    return domainUtils;
  }

  /**
   * Clock domains order in report:
   *  - Most used clocks (by number of modules) first;
   *  - For clocks with same usage, the number of flip-flops decides.
   */
  private List<YosysClockDomain> sortedClockDomains(Set<YosysClockDomain> allClockDomains) {
    // Sorts ascending by module count, then by flip-flop count, and the reverse below makes both
    // descending. For example, (3 modules, 10 flip-flops), (3, 40) and (5, 1) end up as (5, 1),
    // (3, 40), (3, 10).
    List<YosysClockDomain> sorted = allClockDomains.stream()
      .sorted(Comparator.comparingInt(YosysClockOrResetOrEnableDomain::modules).thenComparingInt(YosysClockOrResetOrEnableDomain::flipFlops))
      .collect(Collectors.toList());

    Collections.reverse(sorted);

    return sorted;
  }

}
