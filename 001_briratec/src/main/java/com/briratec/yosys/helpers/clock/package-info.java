/**
 * Makes types in the clock package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.helpers.clock;

import org.jspecify.annotations.NullMarked;
