/**
 * Marks parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

import javax.annotation.ParametersAreNonnullByDefault;
