@NullMarked
package com.briratec.sonar.plugins.hdl.api;

import org.jspecify.annotations.NullMarked;
