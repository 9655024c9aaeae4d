/**
 * Makes parameters in this package non-null by default unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.checks;

import javax.annotation.ParametersAreNonnullByDefault;
