/**
 * Makes types in this package non-null by default under JSpecify.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import org.jspecify.annotations.NullMarked;
