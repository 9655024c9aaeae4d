/*
 * Collects identified objects passed in through addIdentifiers. When issues are retrieved, it
 * groups them by identifier text and raises one issue for each name used more than once.
 */
package com.briratec.sonar.plugins.verilog.checks.helpers;

import com.briratec.slang.helpers.Identified;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class UniqueObjectNameCheck extends SlangCrossFileCheck implements FreeHdlDesignerCheck {
  private final List<Identified> identifiers = new ArrayList<>();

  public void addIdentifiers(List<Identified> identifiers) {
    this.identifiers.addAll(identifiers);
  }

  @Override
  public final void retrieveIssues() {
    identifiers
      .stream()
      .collect(Collectors.groupingBy(m -> m.identifier().text(), Collectors.toList()))
      .forEach((key, value) -> {
        if (value.size() > 1) {
          List<Identified> identifiersWithSameName = value
            .stream()
            .sorted(Comparator.comparing(i -> i.identifier().location()))
            .collect(Collectors.toList());
          Identified firstIdentifier = identifiersWithSameName.get(0);
          identifiersWithSameName.remove(0);
          List<HdlIssueLocation> secondaryLocations = identifiersWithSameName
            .stream()
            .map(d -> new HdlIssueLocation(d.identifier(), "Duplicated name"))
            .toList();
          issues().addPreciseIssue(
            firstIdentifier.identifier(),
            String.format("Rename %s '%s' to avoid confusion.", getObjectName(), firstIdentifier.identifier().text()),
            secondaryLocations
          );
        }
      });
  }

  public abstract String getObjectName();
}
