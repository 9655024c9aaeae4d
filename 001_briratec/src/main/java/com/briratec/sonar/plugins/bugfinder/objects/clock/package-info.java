/**
 * Makes types in this package non-null by default under JSpecify.
 */
@NullMarked
package com.briratec.sonar.plugins.bugfinder.objects.clock;

import org.jspecify.annotations.NullMarked;
