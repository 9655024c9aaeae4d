/**
 * Types in this package default to non-null unless marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.graph.blockdiagram;

import org.jspecify.annotations.NullMarked;
