@NullMarked
package com.briratec.sonar.plugins.hdl.reset;

import org.jspecify.annotations.NullMarked;
