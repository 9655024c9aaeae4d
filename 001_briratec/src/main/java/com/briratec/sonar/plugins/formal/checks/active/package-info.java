/**
 * Makes types in this package non-null by default under JSpecify.
 */
@NullMarked
package com.briratec.sonar.plugins.formal.checks.active;

import org.jspecify.annotations.NullMarked;
