/**
 * Makes types in the synthesized package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.helpers.synthesized;

import org.jspecify.annotations.NullMarked;
