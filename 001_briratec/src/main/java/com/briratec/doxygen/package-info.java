/**
 * Declares, through JSpecify, that types in this package are non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.doxygen;

import org.jspecify.annotations.NullMarked;
