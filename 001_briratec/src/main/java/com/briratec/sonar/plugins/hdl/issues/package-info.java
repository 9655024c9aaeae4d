@NullMarked
package com.briratec.sonar.plugins.hdl.issues;

import org.jspecify.annotations.NullMarked;
