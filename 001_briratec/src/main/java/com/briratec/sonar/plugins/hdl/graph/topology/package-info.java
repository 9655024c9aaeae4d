/**
 * Types in this package are non-null by default unless marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.graph.topology;

import org.jspecify.annotations.NullMarked;
