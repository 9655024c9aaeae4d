/**
 * Makes every type in this package non-null by default (JSpecify).
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.checks.helpers.visitors;

import org.jspecify.annotations.NullMarked;
