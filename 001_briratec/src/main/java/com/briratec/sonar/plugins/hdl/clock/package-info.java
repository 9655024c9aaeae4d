/**
 * Makes every type in this package non-null by default (JSpecify).
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.clock;

import org.jspecify.annotations.NullMarked;
