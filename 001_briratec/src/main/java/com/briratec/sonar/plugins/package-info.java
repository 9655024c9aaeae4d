/**
 * Makes unannotated type uses in this package non-null by default, following JSpecify.
 */
@NullMarked
package com.briratec.sonar.plugins;

import org.jspecify.annotations.NullMarked;
