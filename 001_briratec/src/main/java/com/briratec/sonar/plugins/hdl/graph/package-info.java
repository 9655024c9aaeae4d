/**
 * Everything in this package defaults to non-null unless marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.graph;

import org.jspecify.annotations.NullMarked;
