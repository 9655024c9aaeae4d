/**
 * Declares parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors;

import javax.annotation.ParametersAreNonnullByDefault;
