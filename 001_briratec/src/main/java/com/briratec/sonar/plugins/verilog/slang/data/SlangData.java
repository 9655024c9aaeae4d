/*
 * An empty marker type that the list-setter interfaces here extend, giving them one shared
 * supertype.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

public interface SlangData {}
