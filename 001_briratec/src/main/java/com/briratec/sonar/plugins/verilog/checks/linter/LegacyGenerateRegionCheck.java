/*
 * Reports each generate region it is given as a legacy construct to replace, placing the issue on
 * the region's keyword with no further condition; the setter must run before retrieveIssues, which
 * reads the list directly.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.GenerateRegion;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.GenerateRegions;

import java.util.List;

import org.sonar.check.Rule;

/** Legacy generate region constructs should be replaced. */
@Rule(key = "VERILOG046")
public class LegacyGenerateRegionCheck extends SlangCrossFileCheck
    implements GenerateRegions, FreeHdlDesignerCheck {

  private List<GenerateRegion> generateRegions;

  @Override
  public void setGenerateRegions(List<GenerateRegion> generateRegions) {
    this.generateRegions = generateRegions;
  }

  @Override
  public void retrieveIssues() {
    generateRegions.forEach(
        d -> issues().addPreciseIssue(d.keyword(), "Replace this legacy generate region construct."));
  }
}
