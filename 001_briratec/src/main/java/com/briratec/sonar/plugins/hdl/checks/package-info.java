@NullMarked
package com.briratec.sonar.plugins.hdl.checks;

import org.jspecify.annotations.NullMarked;
