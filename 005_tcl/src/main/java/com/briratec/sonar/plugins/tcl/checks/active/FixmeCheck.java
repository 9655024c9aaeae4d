package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.tcl.checks.helpers.visitors.check.CommentContainsPatternCheck;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Report if a particular instruction has to be executed later
 */
@Rule(key = "TCL002")
public class FixmeCheck extends CommentContainsPatternCheck implements FreeHdlDesignerCheck {

  /**
   * Passes the text to look for in comments, along with the issue message. The matching itself is
   * done by the parent class.
   */
  public FixmeCheck() {
    super(List.of("FIXME"), "Take the required action to fix the issue indicated by this comment.");
  }

}
