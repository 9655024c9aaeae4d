/**
 * Types in this package are non-null unless marked nullable, per JSpecify.
 */
@NullMarked
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.NullMarked;
