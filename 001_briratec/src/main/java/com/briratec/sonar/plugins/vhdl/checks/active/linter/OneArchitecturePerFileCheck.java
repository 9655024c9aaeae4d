/*
 * Reports a design file that holds more than one architecture body. visitDesignFile resets a
 * per-file list, lets the traversal fill it through visitArchitectureBody, and raises one issue
 * after the whole file has been walked.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL019")
public class OneArchitecturePerFileCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * Filled in visit order and reset at the start of each design file, so counts never carry over
   * from one file to the next.
   */
  private List<ArchitectureBodyTree> architectures;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // before visiting file, empty list of architecture_body
    architectures = new ArrayList<>();

    // visit file
    super.visitDesignFile(tree);

    // after visiting file, if more than one architecture_body, raise issue
    if (architectures.size() > 1) {
      // With three architectures, the first becomes the primary location and the other two become
      // secondary locations, which gives one issue per file rather than one per extra
      // architecture.
      List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
      for (int i = 1; i < architectures.size(); i++) {
        secondaryLocations.add(new HdlIssueLocation(architectures.get(i).beginArchitectureKeyword(), "Architecture declaration"));
      }
      addPreciseIssue(architectures.get(0).beginArchitectureKeyword(), "Only define one single architecture per file.", secondaryLocations);
    }
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    // Relies on visitDesignFile having run first, because the list is null until then.
    architectures.add(tree);
    super.visitArchitectureBody(tree);
  }

}
