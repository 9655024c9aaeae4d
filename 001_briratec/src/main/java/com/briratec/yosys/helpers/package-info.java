/**
 * Makes types in the helpers package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.helpers;

import org.jspecify.annotations.NullMarked;
