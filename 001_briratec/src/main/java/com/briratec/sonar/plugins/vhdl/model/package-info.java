/**
 * Makes types in this package non-null unless annotated Nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.vhdl.model;

import org.jspecify.annotations.NullMarked;
