/**
 * Makes types in the port package non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.yosys.helpers.port;

import org.jspecify.annotations.NullMarked;
