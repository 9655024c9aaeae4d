@NullMarked
package com.briratec.sonar.plugins.hdl.checks.helpers;

import org.jspecify.annotations.NullMarked;
