/**
 * Makes types in the reset graph package non-null unless marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.reset.graph;

import org.jspecify.annotations.NullMarked;
