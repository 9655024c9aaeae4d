@NullMarked
package com.briratec.sonar.plugins.hdl.logiccircuit;

import org.jspecify.annotations.NullMarked;
