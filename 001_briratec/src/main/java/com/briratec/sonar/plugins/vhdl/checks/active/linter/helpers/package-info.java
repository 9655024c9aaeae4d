/**
 * Makes non-null the default for this helper package unless annotated otherwise.
 */
@NullMarked
package com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers;

import org.jspecify.annotations.NullMarked;
