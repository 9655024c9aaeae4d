package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.CommentContainsPatternCheck;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG002")
public class FixmeCheck extends CommentContainsPatternCheck implements HdlDesignerCheck {
  public FixmeCheck() {
    super(List.of("FIXME"), "Take the required action to fix the issue indicated by this comment.");
  }
}
