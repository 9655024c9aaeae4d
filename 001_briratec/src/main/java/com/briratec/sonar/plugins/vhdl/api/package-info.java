/**
 * Makes types in this package non-null by default under JSpecify's NullMarked.
 */
@NullMarked
package com.briratec.sonar.plugins.vhdl.api;

import org.jspecify.annotations.NullMarked;
