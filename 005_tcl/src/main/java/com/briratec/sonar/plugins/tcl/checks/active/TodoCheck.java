package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.tcl.checks.helpers.visitors.check.CommentContainsPatternCheck;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Report comments that mark work still to be done
 */
@Rule(key = "TCL003")
public class TodoCheck extends CommentContainsPatternCheck implements FreeHdlDesignerCheck {

  /**
   * The constructor takes no arguments, so the pattern and message are fixed in this class.
   */
  public TodoCheck() {
    super(List.of("TODO"), "Complete the task associated to this TODO comment.");
  }

}
