/**
 * Treats every method parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import javax.annotation.ParametersAreNonnullByDefault;
