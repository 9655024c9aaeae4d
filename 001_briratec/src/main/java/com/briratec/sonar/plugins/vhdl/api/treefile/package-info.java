/**
 * Makes types in this package non-null by default under JSpecify unless annotated otherwise, as
 * with the Nullable lookup results.
 */
@NullMarked
package com.briratec.sonar.plugins.vhdl.api.treefile;

import org.jspecify.annotations.NullMarked;
