/**
 * Under JSpecify, type usages in this package are non-null unless marked nullable.
 */
@NullMarked
package com.briratec.sonar.plugins.hdl.checks.active.linter;

import org.jspecify.annotations.NullMarked;
