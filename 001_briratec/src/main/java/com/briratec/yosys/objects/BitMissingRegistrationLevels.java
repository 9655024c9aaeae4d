/*
 * Immutable pair of an int bit offset and an int level count.
 */
package com.briratec.yosys.objects;

public record BitMissingRegistrationLevels(int bitOffset, int levels) {}
