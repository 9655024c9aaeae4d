/**
 * Marks parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.api.bugfinder.fsm;

import javax.annotation.ParametersAreNonnullByDefault;
