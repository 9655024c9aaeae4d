/**
 * Makes parameters in this package non-null by default unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.api.visitor;

import javax.annotation.ParametersAreNonnullByDefault;
