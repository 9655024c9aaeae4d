@NullMarked
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import org.jspecify.annotations.NullMarked;
