/**
 * Makes every type in this package non-null by default under JSpecify.
 */
@NullMarked
package com.briratec.sonar.plugins.verilog.checks.helpers.visitors;

import org.jspecify.annotations.NullMarked;
