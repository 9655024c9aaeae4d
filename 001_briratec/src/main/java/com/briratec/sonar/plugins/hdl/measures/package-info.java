@NullMarked
package com.briratec.sonar.plugins.hdl.measures;

import org.jspecify.annotations.NullMarked;
