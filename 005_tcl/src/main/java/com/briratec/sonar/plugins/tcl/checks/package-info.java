/**
 * Treats parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.tcl.checks;

import javax.annotation.ParametersAreNonnullByDefault;
