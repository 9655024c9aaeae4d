package com.briratec.sonar.plugins.linty.language.checks;

/** A check that also runs in the editor (SonarLint); outside the free ones it needs the VS Code licence. */
public interface HdlDesignerCheck {}
