/**
 * Types in this package are non-null unless explicitly marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.fsm.graph;

import org.jspecify.annotations.NullMarked;
