/*
 * Exposes an object's source location, which may be absent as null.
 */
package com.briratec.yosys.interfaces;

import com.briratec.yosys.objects.YosysLocation;

import org.jspecify.annotations.Nullable;

public interface YosysLocationInterface {

    @Nullable YosysLocation location();
}
