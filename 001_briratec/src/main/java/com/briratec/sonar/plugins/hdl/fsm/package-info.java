@NullMarked
package com.briratec.sonar.plugins.hdl.fsm;

import org.jspecify.annotations.NullMarked;
