@NullMarked
package com.briratec.sonar.plugins.hdl;

import org.jspecify.annotations.NullMarked;
