/**
 * Marks every parameter in this clock package non-null by default.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.api.bugfinder.clock;

import javax.annotation.ParametersAreNonnullByDefault;
