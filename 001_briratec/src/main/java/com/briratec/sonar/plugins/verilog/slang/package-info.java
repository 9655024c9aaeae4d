/**
 * Types in this package default to non-null; JSpecify does not extend this to subpackages.
 */
@NullMarked
package com.briratec.sonar.plugins.verilog.slang;

import org.jspecify.annotations.NullMarked;
