/**
 * Applies jspecify NullMarked: types here are non-null unless annotated Nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.bugfinder;

import org.jspecify.annotations.NullMarked;
