/**
 * Declares parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check;

import javax.annotation.ParametersAreNonnullByDefault;
