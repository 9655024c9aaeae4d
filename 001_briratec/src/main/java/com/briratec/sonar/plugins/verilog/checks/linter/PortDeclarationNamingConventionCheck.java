/*
 * Checks port names against a regular expression chosen by port direction. directions() first
 * resolves a direction for each port set through setImplicitAnsiPorts. Ports in the same ANSI port
 * list can inherit an earlier explicit direction, while ports outside a list use only their own.
 * retrieveIssues then maps each direction to one of five formats through computePattern, which
 * caches compiled patterns, and reports every name that does not fully match.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.ImplicitAnsiPort;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitAnsiPorts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG017")
@SuppressWarnings("javaarchitecture:S7091")
public class PortDeclarationNamingConventionCheck extends SlangCrossFileCheck implements ImplicitAnsiPorts, HdlDesignerCheck {

  /**
   * The suffix carries the direction: "clk_i" fits the input default, "data_o" the output one,
   * "bus_io" inout and "mem_r" ref. A plain "clk" fails all four but fits the others default.
   */
  private static final String DEFAULT_INPUT_FORMAT = "^[a-z]_i|[a-z]+[a-z0-9_]*[a-z0-9]+_i$";
  private static final String DEFAULT_OUTPUT_FORMAT = "^[a-z]_o|[a-z]+[a-z0-9_]*[a-z0-9]+_o$";
  private static final String DEFAULT_INOUT_FORMAT = "^[a-z]_io|[a-z]+[a-z0-9_]*[a-z0-9]+_io$";
  private static final String DEFAULT_REF_FORMAT = "^[a-z]_r|[a-z]+[a-z0-9_]*[a-z0-9]+_r$";
  private static final String DEFAULT_OTHERS_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<ImplicitAnsiPort> ports;

  @RuleProperty(
    key = "inputFormat",
    description = """
        Regular expression to match for input ports.
        See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com""",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_INPUT_FORMAT
  )
  public String inputFormat = DEFAULT_INPUT_FORMAT;

  @RuleProperty(
    key = "outputFormat",
    description = """
        Regular expression to match for output ports.
        See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com""",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_OUTPUT_FORMAT
  )
  public String outputFormat = DEFAULT_OUTPUT_FORMAT;

  @RuleProperty(
    key = "inoutFormat",
    description = """
        Regular expression to match for inout ports.
        See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com""",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_INOUT_FORMAT
  )
  public String inoutFormat = DEFAULT_INOUT_FORMAT;

  @RuleProperty(
    key = "refFormat",
    description = """
        Regular expression to match for ref ports.
        See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com""",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_REF_FORMAT
  )
  public String refFormat = DEFAULT_REF_FORMAT;

  @RuleProperty(
    key = "othersFormat",
    description = """
        Regular expression to match for non-input, non-output, non-inout and non-ref ports.
        See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com""",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_OTHERS_FORMAT
  )
  public String othersFormat = DEFAULT_OTHERS_FORMAT;

  @Override
  public void setImplicitAnsiPorts(List<ImplicitAnsiPort> ports) {
    this.ports = ports;
  }

  @Override
  public void retrieveIssues() {
    var directions = directions();
    for (var port : ports) {
      var name = port.identifier().text();
      // A port missing from the map falls back to "", which, like any unrecognised direction text,
      // selects othersFormat.
      var pattern = computePattern(directions.getOrDefault(port, ""));
      if (!pattern.matcher(name).matches()) {
        issues().addPreciseIssue(port.identifier(), String.format("Rename port '%s' to match the following regular expression: %s", name, pattern));
      }
    }
  }

  private Map<ImplicitAnsiPort, String> directions() {
    var byList = new HashMap<String, List<ImplicitAnsiPort>>();
    var directions = new IdentityHashMap<ImplicitAnsiPort, String>();
    for (var port : ports) {
      var list = port.ancestor(SyntaxKinds.AnsiPortList);
      // Lists are identified by file plus start and end position, so separate node objects for the
      // same list land in one group. A list without a location or file falls to the ungrouped
      // branch.
      var key = list == null ? null : listKey(list.location());
      if (key == null) {
        var explicit = explicitDirection(port);
        // Ungrouped ports get no inheritance and no inout default, so both a missing direction and
        // empty text become "".
        directions.put(port, explicit != null && !explicit.isEmpty() ? explicit : "");
      } else {
        // Within a group, ports keep the order of the ports list, and the inheritance below relies
        // on that order.
        byList.computeIfAbsent(key, ignored -> new ArrayList<>()).add(port);
      }
    }
    for (var group : byList.values()) {
      var inherited = "";
      // Explicit directions input, empty, output, empty resolve to input, input, output, output. A
      // leading empty one with nothing to inherit becomes inout, and a port with no direction
      // token resets the inheritance.
      for (var port : group) {
        var explicit = explicitDirection(port);
        if (explicit == null) {
          inherited = "";
          directions.put(port, "");
        } else if (!explicit.isEmpty()) {
          inherited = explicit;
          directions.put(port, explicit);
        } else {
          directions.put(port, inherited.isEmpty() ? "inout" : inherited);
        }
      }
    }
    return directions;
  }

  private static String listKey(LocationRange range) {
    if (range == null || range.file() == null) {
      return null;
    }
    return range.file().getPath() + ":" + range.line() + ":" + range.column() + ":" + range.endLine() + ":" + range.endColumn();
  }

  /**
   * Returns null when the port has no direction token, otherwise the token's text, which may be
   * empty. directions() treats these two cases differently.
   */
  private String explicitDirection(ImplicitAnsiPort port) {
    var direction = port.direction();
    if (direction == null) {
      return null;
    }
    return direction.text();
  }

  /**
   * Holds compiled patterns keyed by regex text and is kept across retrieveIssues calls.
   * Directions whose formats are the same string share one Pattern, and a changed format adds a
   * new entry.
   */
  private final Map<String, Pattern> patterns = new HashMap<>();

  private Pattern computePattern(String direction) {
    // The direction is never null here, because directions() stores only non-null values and the
    // lookup defaults to "".
    var patternAsString = switch (direction) {
      case "input" -> inputFormat;
      case "output" -> outputFormat;
      case "inout" -> inoutFormat;
      case "ref" -> refFormat;
      default -> othersFormat;
    };
    return patterns.computeIfAbsent(patternAsString, value -> Pattern.compile(value, Pattern.DOTALL));
  }
}
