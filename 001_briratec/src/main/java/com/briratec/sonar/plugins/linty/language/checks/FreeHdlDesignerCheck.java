package com.briratec.sonar.plugins.linty.language.checks;

/** An editor check that runs without a licence. */
public interface FreeHdlDesignerCheck extends HdlDesignerCheck {}
