package com.briratec.sonar.plugins.vhdl.api;

import com.briratec.sonar.plugins.linty.language.checks.Check;

/** Interface used to identify checks only designed for VHDL language. */
public interface VhdlCheck extends Check {}
