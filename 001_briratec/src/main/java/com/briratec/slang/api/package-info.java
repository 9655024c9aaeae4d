/**
 * Declares, through JSpecify, that types in this package are non-null unless annotated otherwise.
 */
@NullMarked
package com.briratec.slang.api;

import org.jspecify.annotations.NullMarked;
