/**
 * Types in this package are non-null unless annotated as Nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.verilog.metrics;

import org.jspecify.annotations.NullMarked;
