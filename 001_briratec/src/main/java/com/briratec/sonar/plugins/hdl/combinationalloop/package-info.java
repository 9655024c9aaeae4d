@NullMarked
package com.briratec.sonar.plugins.hdl.combinationalloop;

import org.jspecify.annotations.NullMarked;
