package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;

import org.sonar.check.Rule;

/**
 * Check that simply reports parsing error. The actual reporting is done when scanning the file.
 */
@Rule(key = "TCL001")
public class ParsingErrorCheck extends DoubleDispatchVisitorCheck {
}
