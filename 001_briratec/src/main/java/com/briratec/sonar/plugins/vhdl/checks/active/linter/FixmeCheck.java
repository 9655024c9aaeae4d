package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.CommentContainsPatternCheck;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.check.Rule;

@Rule(key = "VHDL175")
public class FixmeCheck extends CommentContainsPatternCheck implements FreeHdlDesignerCheck {

    public static final Logger LOG = LoggerFactory.getLogger(FixmeCheck.class);

    public FixmeCheck() {
        super(List.of("FIXME"), "Take the required action to fix the issue indicated by this comment.");
    }
}
