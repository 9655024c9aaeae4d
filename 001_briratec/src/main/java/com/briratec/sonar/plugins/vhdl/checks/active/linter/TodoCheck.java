package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.CommentContainsPatternCheck;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL015")
public class TodoCheck extends CommentContainsPatternCheck implements FreeHdlDesignerCheck {

  public TodoCheck() {
    // List.of makes an immutable list, so any attempt to add a pattern to it would throw.
    super(List.of("TODO"), "Complete the task associated to this \"TODO\" comment.");
  }
}
