/*
 * Turns slang diagnostics into issues for the ids a subclass names. The shared diagnostic list is
 * grouped by id once and cached, so checks reading the same list reuse one index. retrieveIssues
 * reports each matching diagnostic at its range, or at its file and line when it has no range, and
 * attaches its secondary locations. Subclasses may reword messages through message and
 * secondaryLocationMessage.
 */
package com.briratec.sonar.plugins.verilog.checks.helpers;

import com.briratec.slang.helpers.Diagnostic;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.verilog.slang.data.Diagnostics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public abstract class SlangDiagnosticCheck extends SlangCrossFileCheck implements Diagnostics {
  /**
   * Weak keys let an index go once its diagnostic list is no longer referenced. Lookups and
   * inserts hold this map's lock.
   */
  private static final WeakHashMap<List<Diagnostic>, IndexedDiagnostics> INDEXED = new WeakHashMap<>();

  private List<Diagnostic> diagnostics;

  @Override
  public void setDiagnostics(List<Diagnostic> diagnostics) {
    this.diagnostics = diagnostics;
  }

  @Override
  public void retrieveIssues() {
    for (Diagnostic diagnostic : matchingDiagnostics()) {
      if (diagnostic.locationRange() != null) {
        issues().addPreciseIssue(diagnostic.locationRange(), message(diagnostic.message()),
            secondaryLocations(diagnostic.secondaryLocations()));
      } else {
        issues().addLineIssue(diagnostic.location().file(), diagnostic.location().line(), message(diagnostic.message()),
            secondaryLocations(diagnostic.secondaryLocations()));
      }

    }
  }

  /**
   * Default wording is the capitalized text plus a period. For example, "unused net" becomes
   * "Unused net.".
   */
  public String message(String message) {
    return StringUtils.capitalize(message) + ".";
  }

  public String secondaryLocationMessage(String message) {
    return StringUtils.capitalize(message);
  }

  private List<Diagnostic> matchingDiagnostics() {
    IndexedDiagnostics indexed = indexedDiagnostics();
    Set<String> ids = ids();

    // A single id returns the cached group itself, already in the list's original order, so no
    // copy or sort is needed.
    if (ids.size() == 1) {
      List<Diagnostic> group = indexed.byId().get(ids.iterator().next());
      return group == null ? List.of() : group;
    }

    List<Diagnostic> matched = new ArrayList<>();
    for (String id : ids) {
      List<Diagnostic> group = indexed.byId().get(id);
      if (group != null) {
        matched.addAll(group);
      }
    }
    // Groups for several ids are merged, then sorted by each diagnostic's position in the original
    // list, so issues keep that order.
    matched.sort(Comparator.comparingInt(indexed.order()::get));

    return matched;
  }

  private IndexedDiagnostics indexedDiagnostics() {
    synchronized (INDEXED) {
      IndexedDiagnostics cached = INDEXED.get(diagnostics);
      if (cached != null) {
        return cached;
      }
    }

    // Indexing runs outside the lock, so two threads may both build an index. The second locked
    // block keeps whichever was stored first and discards the other.
    Map<String, List<Diagnostic>> byId = diagnostics.stream().collect(Collectors.groupingBy(Diagnostic::id));
    // An identity map records each diagnostic object's position, so equal diagnostics at different
    // positions keep separate indices.
    IdentityHashMap<Diagnostic, Integer> order = new IdentityHashMap<>();
    for (int i = 0; i < diagnostics.size(); i++) {
      order.put(diagnostics.get(i), i);
    }
    IndexedDiagnostics indexed = new IndexedDiagnostics(byId, order);

    synchronized (INDEXED) {
      IndexedDiagnostics cached = INDEXED.get(diagnostics);
      if (cached != null) {
        return cached;
      }

      INDEXED.put(diagnostics, indexed);
      return indexed;
    }
  }

  public abstract Set<String> ids();

  private record IndexedDiagnostics(Map<String, List<Diagnostic>> byId, IdentityHashMap<Diagnostic, Integer> order) {
  }

  public List<HdlIssueLocation> secondaryLocations(List<Diagnostic> diagnostics) {
    return diagnostics.stream().map(s -> {
      if (s.locationRange() != null) {
        return new HdlIssueLocation(s.locationRange(), secondaryLocationMessage(s.message()));
      } else {
        return new HdlIssueLocation(s.location(), secondaryLocationMessage(s.message()));
      }
    }).toList();
  }
}
