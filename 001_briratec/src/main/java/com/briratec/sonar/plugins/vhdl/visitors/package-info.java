@NullMarked
package com.briratec.sonar.plugins.vhdl.visitors;

import org.jspecify.annotations.NullMarked;
