/*
 * Flags each analyzed source file whose name does not fit a configured regular expression. The
 * expression is chosen by how many design units the file declares and by whether it is a
 * simulation or synthesis file. setDesignUnitDeclarations must run before retrieveIssues, because
 * it fills unitMap, which retrieveIssues reads. Declarations are grouped by file, then rekeyed by
 * canonical path, so a file from filesToAnalyze finds its units even if its File object spells the
 * path differently. When exactly one unit is declared, its identifier replaces {DESIGN_UNIT} in
 * the one-unit format; otherwise the others format applies unchanged.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.DesignUnitDeclarations;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG015")
public class FileNamingConventionCheck extends SlangCrossFileCheck implements DesignUnitDeclarations, HdlDesignerCheck {

  private static final String COMMON_DESCRIPTION_ONE_SINGLE_UNIT_FORMAT = "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com\n"
      +
      "{DESIGN_UNIT} placeholder can be used in regular expression. For instance: ^{DESIGN_UNIT}[a-z_]*\\.(v|sv)$ means that the name of the file should start with the name of the design unit (module, interface, package, class, etc.) it defines and additional characters after the name of the design unit are allowed.";

  /**
   * Both one-unit defaults require the name to be exactly the unit name plus .v or .sv, so unit
   * fifo accepts fifo.sv but not fifo_top.sv.
   */
  public static final String DEFAULT_FORMAT_SYNTHESIS_ONE_SINGLE_DESIGN_UNIT = "^{DESIGN_UNIT}\\.(v|sv)$";
  public static final String DEFAULT_FORMAT_SIMULATION_ONE_SINGLE_DESIGN_UNIT = "^{DESIGN_UNIT}\\.(v|sv)$";
  /**
   * Both others defaults require a lowercase first letter followed only by lowercase letters,
   * digits or underscores, then one of four extensions, so defs.svh passes and Defs.svh fails.
   */
  public static final String DEFAULT_FORMAT_SYNTHESIS_OTHERS = "^[a-z][a-z0-9_]*\\.(v|vh|sv|svh)$";
  public static final String DEFAULT_FORMAT_SIMULATION_OTHERS = "^[a-z][a-z0-9_]*\\.(v|vh|sv|svh)$";

  /**
   * Declarations keyed by the File that each one reports as its location; null until
   * setDesignUnitDeclarations runs.
   */
  private Map<File, List<DesignUnitDeclaration>> unitMap;

  @Override
  public void setDesignUnitDeclarations(List<DesignUnitDeclaration> unitDeclarations) {
    unitMap = unitDeclarations.stream()
        .collect(Collectors.groupingBy(d -> d.location().file()));
  }

  @RuleProperty(key = "synthesisOneSingleUnitFormat", description = "Regular expression for synthesis files defining one single design unit.\n"
      + COMMON_DESCRIPTION_ONE_SINGLE_UNIT_FORMAT, type = "REGULAR_EXPRESSION", defaultValue = DEFAULT_FORMAT_SYNTHESIS_ONE_SINGLE_DESIGN_UNIT)
  public String synthesisOneSingleUnitFormat = DEFAULT_FORMAT_SYNTHESIS_ONE_SINGLE_DESIGN_UNIT;
  @RuleProperty(key = "synthesisOthersFormat", description = "Regular expression for synthesis files defining no design unit or more than one design unit.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", type = "REGULAR_EXPRESSION", defaultValue = DEFAULT_FORMAT_SYNTHESIS_OTHERS)
  public String synthesisOthersFormat = DEFAULT_FORMAT_SYNTHESIS_OTHERS;
  @RuleProperty(key = "simulationOneSingleUnitFormat", description = "Regular expression for simulation files defining one single design unit.\n"
      + COMMON_DESCRIPTION_ONE_SINGLE_UNIT_FORMAT, type = "REGULAR_EXPRESSION", defaultValue = DEFAULT_FORMAT_SIMULATION_ONE_SINGLE_DESIGN_UNIT)
  public String simulationOneSingleUnitFormat = DEFAULT_FORMAT_SIMULATION_ONE_SINGLE_DESIGN_UNIT;
  @RuleProperty(key = "simulationOthersFormat", description = "Regular expression for simulation files defining no design unit or more than one design unit.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", type = "REGULAR_EXPRESSION", defaultValue = DEFAULT_FORMAT_SIMULATION_OTHERS)
  public String simulationOthersFormat = DEFAULT_FORMAT_SIMULATION_OTHERS;

  @Override
  public final void retrieveIssues() {
    // Canonical paths make two File objects for the same file land on the same key; if two keys
    // resolve to one path, the later entry replaces the earlier.
    var unitsByPath = new HashMap<String, List<DesignUnitDeclaration>>();
    for (var entry : unitMap.entrySet()) {
      unitsByPath.put(FileUtils.canonicalPath(entry.getKey()), entry.getValue());
    }

    for (var file : filesToAnalyze()) {
      var units = unitsByPath.get(FileUtils.canonicalPath(file));
      // A file with no declared units gets an empty list, so it falls to the others format, the
      // same as a file declaring two or more units.
      if (units == null) {
        units = List.of();
      }
      String format;
      if (units.size() == 1) {
        if (isSimulationFile(file)) {
          format = simulationOneSingleUnitFormat;
        } else {
          format = synthesisOneSingleUnitFormat;
        }
        // Regex metacharacters of the identifier are escaped. For example, unit "fifo" with the
        // default gives ^fifo\.(v|sv)$, which accepts "fifo.sv", and unit "a$b" gives ^a\$b\.(v|sv)$.
        format = format.replace("{DESIGN_UNIT}", units.get(0).identifier().text().replaceAll("\\W", "\\\\$0"));
      } else {
        if (isSimulationFile(file)) {
          format = simulationOthersFormat;
        } else {
          format = synthesisOthersFormat;
        }
      }
      // The pattern is compiled per file because the one-unit format differs per unit; matches()
      // needs the whole file name to fit, not a substring.
      var pattern = Pattern.compile(format, Pattern.DOTALL);
      if (!pattern.matcher(file.getName()).matches()) {
        // The message shows the format after substitution, so the user sees the concrete expected
        // name.
        issues().addFileIssue(file, String.format("Rename this file to match the following regular expression: %s",
            format));
      }
    }
  }
}
