/**
 * Treats the types in this package as non-null unless they are annotated otherwise.
 */
@NullMarked
package com.briratec.sonar.plugins.verilog.checks.bugfinder;

import org.jspecify.annotations.NullMarked;
