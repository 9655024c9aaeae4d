@NullMarked
package com.briratec.sonar.plugins.hdl.designhierarchy.graph;

import org.jspecify.annotations.NullMarked;
