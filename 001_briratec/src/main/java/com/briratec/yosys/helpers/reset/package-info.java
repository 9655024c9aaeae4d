/**
 * Makes types in the reset package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.helpers.reset;

import org.jspecify.annotations.NullMarked;
