package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.CommentContainsPatternCheck;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG003")
public class TodoCheck extends CommentContainsPatternCheck implements HdlDesignerCheck {
  public TodoCheck() {
    // One pattern and the issue message, both passed to the base check.
    super(List.of("TODO"), "Complete the task associated to this TODO comment.");
  }
}
