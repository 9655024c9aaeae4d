/*
 * Models one reported problem with a subsystem-qualified id, a message, a severity, a point
 * location and an optional source range. The main constructor keeps only the non-empty ranges it
 * is given. It uses the first as the primary range and wraps each later one in a lightweight
 * secondary diagnostic listed under the main one.
 */
package com.briratec.slang.helpers;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class Diagnostic {
  public enum Subsystem {
    Invalid,
    General,
    Lexer,
    Numeric,
    Preprocessor,
    Parser,
    Declarations,
    Expressions,
    Statements,
    Types,
    Lookup,
    SysFuncs,
    ConstEval,
    Compilation,
    Analysis,
    Meta,
    Tidy,
    Netlist
  }

  public enum Severity {
    Ignored,
    Note,
    Warning,
    Error,
    Fatal,
  }

  private String id;
  private final String message;
  private List<Diagnostic> secondaryLocations;
  private Location location;
  private Severity severity;
  /**
   * Stays null when no ranges are passed or when every passed range is empty.
   */
  private @Nullable LocationRange locationRange;

  public Diagnostic(
      int code,
      String id,
      Subsystem subsystem,
      List<Location> expansionLocs,
      @Nullable List<LocationRange> ranges,
      Location location,
      String message,
      Severity severity) {
    // Prefixes the subsystem name, so subsystem Parser with id ExpectedToken yields
    // Parser:ExpectedToken.
    this.id = subsystem + ":" + id;
    this.location = location;
    this.message = message;
    this.severity = severity;
    this.secondaryLocations = new ArrayList<>();
    if (ranges != null) {
      // Drops empty ranges first, so for input [empty, A, B] the primary range is A and B becomes
      // the only secondary location.
      List<LocationRange> sanitizedRanges = ranges.stream().filter(r -> !r.isEmpty()).toList();
      if (!sanitizedRanges.isEmpty()) {
        this.locationRange = sanitizedRanges.get(0);
        for (int i = 1; i < sanitizedRanges.size(); i++) {
          this.secondaryLocations.add(new Diagnostic("Secondary location", sanitizedRanges.get(i)));
        }
      }
    }
  }

  /** Creates a diagnostic holding only a message and a range, as used for secondary locations. */
  public Diagnostic(String message, LocationRange locationRange) {
    this.message = message;
    this.locationRange = locationRange;
  }

  public String id() {
    return id;
  }

  public String message() {
    return message;
  }

  public Location location() {
    return location;
  }

  public @Nullable LocationRange locationRange() {
    return locationRange;
  }

  public List<Diagnostic> secondaryLocations() {
    return secondaryLocations;
  }

  public void addSecondaryLocation(Diagnostic secondaryLocation) {
    this.secondaryLocations.add(secondaryLocation);
  }

  public Severity severity() {
    return severity;
  }
}
