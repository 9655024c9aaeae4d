/**
 * Makes method parameters in the visitors package non-null by default unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.tcl.visitors;

import javax.annotation.ParametersAreNonnullByDefault;
