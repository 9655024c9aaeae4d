/**
 * Makes non-null the default for this package unless annotated otherwise.
 */
@NullMarked
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import org.jspecify.annotations.NullMarked;
