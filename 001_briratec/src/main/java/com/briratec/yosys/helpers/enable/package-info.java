/**
 * Makes types in the enable package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.helpers.enable;

import org.jspecify.annotations.NullMarked;
