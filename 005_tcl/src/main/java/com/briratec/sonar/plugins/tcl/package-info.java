/**
 * Makes method parameters in this package non-null by default.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.tcl;

import javax.annotation.ParametersAreNonnullByDefault;
