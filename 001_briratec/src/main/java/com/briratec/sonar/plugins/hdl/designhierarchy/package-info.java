@NullMarked
package com.briratec.sonar.plugins.hdl.designhierarchy;

import org.jspecify.annotations.NullMarked;
