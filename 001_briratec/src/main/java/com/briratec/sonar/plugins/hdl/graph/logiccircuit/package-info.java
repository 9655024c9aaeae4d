/**
 * Types here are treated as non-null unless annotated nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.graph.logiccircuit;

import org.jspecify.annotations.NullMarked;
