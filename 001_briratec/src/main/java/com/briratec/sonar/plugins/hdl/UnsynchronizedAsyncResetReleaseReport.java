/*
 * Renders the unsynchronized asynchronous reset release findings as one markdown page. The page
 * opens with the finding count and the required synchronizer length. When there are findings, a
 * table follows with a graph button, the flip-flop and the reset for each. generate() must run
 * before the page is written: it replaces the empty flip-flop index with one built from the clock
 * domains, and graphCell() and edge() read that index. Clock and reset domains are optional; when
 * either is null, cells fall back to plain names instead of location links.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.bugfinder.UnsynchronizedAsyncResetReleaseFinding;
import com.briratec.sonar.plugins.bugfinder.UnsynchronizedAsyncResetReleaseGraphs;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public class UnsynchronizedAsyncResetReleaseReport extends Report {
  private final List<UnsynchronizedAsyncResetReleaseFinding> findings;
  private final int minimumFlipFlops;
  private final @Nullable ClockDomains clockDomains;
  private final @Nullable ResetDomains resetDomains;
  /**
   * Starts as an index over an empty list, so graphCell() and edge() can query it even when
   * generate() is given no clock domains and leaves it unchanged.
   */
  private UnsynchronizedAsyncResetReleaseGraphs.FlipFlopIndex flipFlops =
    UnsynchronizedAsyncResetReleaseGraphs.index(List.of());

  public UnsynchronizedAsyncResetReleaseReport(
    List<UnsynchronizedAsyncResetReleaseFinding> findings,
    int minimumFlipFlops,
    @Nullable ClockDomains clockDomains,
    @Nullable ResetDomains resetDomains,
    Configuration config
  ) {
    super(config);
    this.findings = findings;
    this.minimumFlipFlops = minimumFlipFlops;
    this.clockDomains = clockDomains;
    this.resetDomains = resetDomains;
  }

  @Override
  public String fileName() {
    return "unsynchronized_async_reset_release.md";
  }

  @Override
  public String title() {
    return "Unsynchronized Async Reset Release";
  }

  @Override
  public String summary() {
    // With 3 findings and a minimum of 2 this yields "Unsynchronized releases: 3<br>Required
    // flip-flops: 2", shown on two lines once rendered.
    return "Unsynchronized releases: " + this.findings.size() + "<br>Required flip-flops: " + this.minimumFlipFlops;
  }

  @Override
  public void generate() {
    if (this.clockDomains != null) {
      // Built before the table is written, since each row's graph cell and clock edge come from
      // this index.
      this.flipFlops = UnsynchronizedAsyncResetReleaseGraphs.index(this.clockDomains.clockDomains());
    }
    this.generateMainReport();
  }

  private void generateMainReport() {
    StringBuilder data = new StringBuilder()
      .append("# ").append(this.title()).append("\n\n")
      .append("Count: **").append(this.findings.size()).append("**\n\n")
      .append("Required flip-flops in synchronizer: **").append(this.minimumFlipFlops).append("**\n\n")
      .append("Asynchronous resets released into a clock domain without a reset-release ")
      .append("synchronizer of at least ").append(this.minimumFlipFlops).append(" flip-flops clocked by that domain:\n\n");
    // An empty finding list gives only the heading and explanatory text, with no table header at
    // all.
    if (!this.findings.isEmpty()) {
      // The alignment row declares three columns, a centred graph column followed by flip-flop and
      // reset, matching the three cells appended per finding below.
      data.append(
        staticColumns("Generate Graph", "Generate Graph")
      ).append("|<span class=\"linty-generate-graph-heading\">Generate Graph</span>")
        .append("|Flip-flop|Asynchronous reset|\n")
        .append("|:---:|---|---|\n");
      for (UnsynchronizedAsyncResetReleaseFinding finding : this.findings) {
        data.append("|")
          .append(this.graphCell(finding))
          .append("|")
          .append(this.flipFlop(finding))
          .append("|")
          .append(this.asynchronousReset(finding))
          .append("|\n");
      }
    }
    this.writeMainReport(data.toString(), this.fileName());
  }

  private String graphCell(UnsynchronizedAsyncResetReleaseFinding finding) {
    if (this.clockDomains == null) {
      return "";
    }
    // A null cell name means the index holds no flip-flop for this finding, so the row gets no
    // graph button.
    String cell = this.flipFlops.cellName(finding);
    if (cell == null) {
      return "";
    }
    return this.generateGraphButton("incoming", cell);
  }

  private String flipFlop(UnsynchronizedAsyncResetReleaseFinding finding) {
    YosysLocation location = finding.location();
    String locationLabel = location == null ? "" : location.markdown();
    // Null when the finding's clock domain name matches no supplied domain; then edge() returns an
    // empty string and clockLink() prints just the name.
    YosysClockDomain domain = this.clockDomain(finding.clockDomain());
    return "Name: " + finding.name()
      + "<br>Location: " + locationLabel
      + "<br>Clock signal name: " + this.signalLink(finding.clock(), finding.clockLocation())
      + "<br>Clock domain: " + this.clockLink(domain, finding.clockDomain(), this.edge(domain, finding));
  }

  private String asynchronousReset(UnsynchronizedAsyncResetReleaseFinding finding) {
    List<String> clocks = this.resetClockDomains(finding);
    // Shows "unknown" both when the reset domain cannot be resolved and when none of its origins
    // is a flip-flop with a clock usage.
    String clockDomain = clocks.isEmpty() ? "unknown" : String.join(", ", clocks);
    return "Reset signal name: " + this.signalLink(finding.reset(), finding.resetLocation())
      + "<br>Reset domain: " + this.resetLabel(finding)
      + "<br>Clock domain: " + clockDomain;
  }

  private String signalLink(String name, @Nullable YosysLocation location) {
    if (location == null) {
      return name;
    }
    return location.markdown(name);
  }

  private String resetLabel(UnsynchronizedAsyncResetReleaseFinding finding) {
    String domainName = finding.resetDomain();
    YosysResetDomain domain = this.resetDomain(domainName);
    if (domain == null || this.resetDomains == null) {
      return domainName;
    }
    Map<String, HdlIssueLocation> origins = this.resetDomains.clockAndResetDomainUtils().originLocationsAsMap(domain);
    // A single origin location wins, then the domain's own location, then the bare name; several
    // origins with no domain location also give the bare name.
    if (origins.size() == 1) {
      return origins.values().iterator().next().markdown(this.config(), domainName);
    }
    if (domain.location() != null) {
      return domain.location().markdown(domainName);
    }
    return domainName;
  }

  private List<String> resetClockDomains(UnsynchronizedAsyncResetReleaseFinding finding) {
    YosysResetDomain domain = this.resetDomain(finding.resetDomain());
    if (domain == null) {
      return List.of();
    }
    List<String> clocks = new ArrayList<>();
    Set<String> seen = new LinkedHashSet<>();
    // Only flip-flop origins with a clock usage count. The seen key joins clock name and edge with
    // a newline, so two origins on the same clock and edge give one entry, while one clock used on
    // two edges gives two; the list keeps first-seen order.
    for (YosysClockOrResetOrEnableDomainOrigin origin : domain.origins()) {
      if (!(origin instanceof YosysResetClockDomainOriginAsFlipFlop flipFlopOrigin) ||
        flipFlopOrigin.flipFlop().clockDomainUsage() == null) {
        continue;
      }
      YosysClockDomainUsage usage = flipFlopOrigin.flipFlop().clockDomainUsage();
      String edge = usage.direction().value();
      YosysClockDomain usageClock = usage.clockDomain();
      if (!seen.add(usageClock.name() + "\n" + edge)) {
        continue;
      }
      YosysClockDomain domainClock = this.clockDomain(usageClock.name());
      // Prefers the matching domain from the supplied clock domains, whose origins clockLink() can
      // resolve, and falls back to the usage's own domain object.
      clocks.add(this.clockLink(domainClock != null ? domainClock : usageClock, usageClock.name(), edge));
    }
    return clocks;
  }

  private String clockLink(@Nullable YosysClockDomain domain, String name, String edge) {
    // For name "clk" and a non-empty edge value e the label is "clk (e)"; an empty edge leaves
    // just "clk".
    String label = edge.isEmpty() ? name : name + " (" + edge + ")";
    if (domain == null || this.clockDomains == null) {
      return label;
    }
    Map<String, HdlIssueLocation> origins = this.clockDomains.domainUtils().originLocationsAsMap(domain);
    // With one origin the label links to that origin; with none it links to the domain's location
    // if there is one.
    if (origins.size() == 1) {
      return origins.values().iterator().next().markdown(this.config(), label);
    }
    if (origins.isEmpty()) {
      return domain.location() != null ? domain.location().markdown(label) : label;
    }
    StringBuilder data = new StringBuilder();
    if (domain.location() != null) {
      data.append(domain.location().markdown(label));
    } else {
      data.append(label);
    }
    // With several origins the domain label comes first, then one indented line per origin in
    // sorted key order. The message drops " origin" and cuts everything from "Port:" on, so "Port:
    // top/a origin" becomes "Port: top/a" and then "Port".
    for (String key : origins.keySet().stream().sorted().toList()) {
      HdlIssueLocation origin = origins.get(key);
      data.append("<br>&nbsp;&nbsp;-&nbsp;").append(
        origin.markdownWithLocationDisplay(
          this.config(),
          origin.message().replace(" origin", "").replaceAll("Port:.+", "Port")
        )
      );
    }
    return data.toString();
  }

  private String edge(@Nullable YosysClockDomain domain, UnsynchronizedAsyncResetReleaseFinding finding) {
    if (domain == null) {
      return "";
    }
    // The index tells whether this flip-flop uses the rising or falling edge of the domain. The
    // domain's own flags are used only when the index confirms neither. When both are true, the
    // two direction values are joined by ", ".
    boolean rising = this.flipFlops.matchesEdge(domain, true, finding);
    boolean falling = this.flipFlops.matchesEdge(domain, false, finding);
    if (!rising && !falling) {
      rising = domain.rising();
      falling = domain.falling();
    }
    if (rising && falling) {
      return ClockDirection.RISING.value() + ", " + ClockDirection.FALLING.value();
    }
    if (rising) {
      return ClockDirection.RISING.value();
    }
    if (falling) {
      return ClockDirection.FALLING.value();
    }
    return "";
  }

  private @Nullable YosysClockDomain clockDomain(String name) {
    if (this.clockDomains == null) {
      return null;
    }
    for (YosysClockDomain domain : this.clockDomains.clockDomains()) {
      if (domain.name().equals(name)) {
        return domain;
      }
    }
    return null;
  }

  private @Nullable YosysResetDomain resetDomain(String name) {
    if (this.resetDomains == null) {
      return null;
    }
    YosysResetDomain selected = null;
    for (YosysResetDomain domain : this.resetDomains.allResetDomains()) {
      if (!domain.name().equals(name)) {
        continue;
      }
      // Among reset domains sharing a name, a later one replaces the current choice only if the
      // choice has no origins and the later one has some. For [A without origins, B with origins,
      // C with origins], A is taken, B replaces it and C is skipped, so B is returned; if none has
      // origins, the first stays.
      if (selected != null && (!selected.origins().isEmpty() || domain.origins().isEmpty())) {
        continue;
      }
      selected = domain;
    }
    return selected;
  }
}
