@NullMarked
package com.briratec.slang.helpers;

import org.jspecify.annotations.NullMarked;
