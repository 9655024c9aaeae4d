/*
 * Lets an element report the range of source it covers.
 */
package com.briratec.slang.helpers;

public interface Located {
    LocationRange location();
}
