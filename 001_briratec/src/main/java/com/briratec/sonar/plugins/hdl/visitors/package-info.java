/**
 * Makes types in the visitors package non-null unless marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.visitors;

import org.jspecify.annotations.NullMarked;
