/*
 * Native entry points that run a Yosys pass on a design, taking the arguments as one string or an
 * array, plus an optional base path.
 */
package com.briratec.yosys.api;

import org.jspecify.annotations.Nullable;

public class YosysPass {

    public native static void call(YosysDesign yosysDesign, String arguments, byte @Nullable [] basePath);

    public native static void call(YosysDesign yosysDesign, String[] arguments, byte @Nullable [] basePath);
}
