/**
 * Makes non-null the default for all types in this package.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.hierarchy.graph;

import org.jspecify.annotations.NullMarked;
