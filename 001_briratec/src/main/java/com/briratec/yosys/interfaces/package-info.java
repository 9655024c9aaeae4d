/**
 * Makes types in the interfaces package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.interfaces;

import org.jspecify.annotations.NullMarked;
