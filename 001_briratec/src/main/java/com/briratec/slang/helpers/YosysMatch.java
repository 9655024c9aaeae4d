/*
 * Tests an element against a given YosysObject.
 */
package com.briratec.slang.helpers;

import com.briratec.yosys.interfaces.YosysObject;

public interface YosysMatch {
    boolean matchesYosysObject(YosysObject yosysObject);
}
