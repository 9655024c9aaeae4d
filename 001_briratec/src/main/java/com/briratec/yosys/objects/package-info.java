@NullMarked
package com.briratec.yosys.objects;

import org.jspecify.annotations.NullMarked;
