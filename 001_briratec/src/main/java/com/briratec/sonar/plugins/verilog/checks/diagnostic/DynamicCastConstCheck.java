/*
 * Reports each $cast that the diagnostics mark as statically decided, merging all diagnostics at
 * one location into a single issue. setDiagnostics stores the list and retrieveIssues, which is
 * overridden here, reads it. retrieveIssues filters the list by ids(), groups it by locationKey
 * and asks message(group) for one summary text per group.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.slang.helpers.Diagnostic;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2208")
public class DynamicCastConstCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  /**
   * These four texts are chosen by message(group); UNKNOWN is used when no text in the group
   * mentions success or failure.
   */
  private static final String SUCCEED = "This $cast will always succeed.";
  private static final String FAIL = "This $cast will always fail.";
  private static final String MIXED = "This $cast will always succeed for some types and always fail for others.";
  private static final String UNKNOWN = "This $cast is statically deterministic.";

  /**
   * Starts as an empty list, so retrieveIssues reports nothing if setDiagnostics was never called.
   */
  private List<Diagnostic> diagnostics = List.of();

  @Override
  public void setDiagnostics(List<Diagnostic> diagnostics) {
    this.diagnostics = diagnostics;
  }

  @Override
  public Set<String> ids() {
    return Set.of("SysFuncs:DynamicCastConst");
  }

  @Override
  public void retrieveIssues() {
    // Group diagnostics by location so that each $cast is reported once
    Map<String, List<Diagnostic>> byLocation = new LinkedHashMap<>();

    for (Diagnostic diagnostic : this.diagnostics) {
      // Diagnostics whose id is not in ids() are skipped.
      if (ids().contains(diagnostic.id())) {
        byLocation.computeIfAbsent(locationKey(diagnostic), key -> new ArrayList<>()).add(diagnostic);
      }
    }

    for (List<Diagnostic> group : byLocation.values()) {
      // A group is never empty, because a key is created only as a diagnostic is added to it.
      // LinkedHashMap keeps the order in which keys were first seen, so issues follow the input
      // order, and the first diagnostic of each group supplies the position.
      Diagnostic diagnostic = group.get(0);
      // With a range the issue is precise; without one it falls back to the whole line of the
      // diagnostic's location.
      if (diagnostic.locationRange() != null)
        issues().addPreciseIssue(diagnostic.locationRange(), message(group));
      else
        issues().addLineIssue(diagnostic.location().file(), diagnostic.location().line(), message(group));
    }
  }

  private static String message(List<Diagnostic> group) {
    boolean succeed = false;
    boolean fail = false;

    for (Diagnostic diagnostic : group) {
      String text = diagnostic.message();
      // Fail is tested first, so a text containing both phrases counts only as a failure. Example:
      // a group with one "will always succeed" text and one "will always fail" text sets both
      // flags and yields MIXED.
      if (text.contains("will always fail"))
        fail = true;
      else if (text.contains("will always succeed"))
        succeed = true;
    }

    if (succeed && fail) return MIXED;
    if (fail) return FAIL;
    if (succeed) return SUCCEED;
    return UNKNOWN;
  }

  /**
   * Two diagnostics share a group only when their range strings, or location strings when no range
   * exists, are equal.
   */
  private static String locationKey(Diagnostic diagnostic) {
    if (diagnostic.locationRange() != null)
      return diagnostic.locationRange().toString();
    return diagnostic.location().toString();
  }
}
