/*
 * Reports, only in synthesis files, each waveform that has more than one element, with the issue
 * on the whole waveform.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.WaveformTree;

import org.sonar.check.Rule;

/**
 * Reports waveforms of more than one element in synthesis files, e.g. "a <= '0', '1' after 5 ns;",
 * which synthesis cannot build.
 */
@Rule(key = "VHDL048")
public class MultipleWaveformsCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // For any other file the call below is skipped, so none of its waveforms is ever visited.
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitWaveform(WaveformTree tree) {
    // "a <= '0', '1' after 5 ns;" has two elements and is reported; a single element passes.
    if (tree.elements().size() > 1) {
      addPreciseIssue(tree, "Use a single waveform element in this assignment.");
    }
    super.visitWaveform(tree);
  }
}
