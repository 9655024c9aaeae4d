package com.briratec.sonar.plugins.hdl.api;

import com.briratec.sonar.plugins.linty.language.checks.Check;

/**
 * Adds no members to Check.
 */
public interface HdlCheck extends Check {
  // Marker interface for checks in the HDL category
}
