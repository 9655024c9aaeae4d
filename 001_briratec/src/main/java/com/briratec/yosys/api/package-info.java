@NullMarked
package com.briratec.yosys.api;

import org.jspecify.annotations.NullMarked;
